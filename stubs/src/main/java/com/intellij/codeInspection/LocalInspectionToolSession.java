// Stand-in for the IDE platform: one run of the local inspections over a file.
package com.intellij.codeInspection;

public final class LocalInspectionToolSession {
}
