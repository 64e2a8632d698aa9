// Stand-in for the IDE platform: marks the name of an intention.
package com.intellij.codeInspection.util;

public @interface IntentionName {
}
