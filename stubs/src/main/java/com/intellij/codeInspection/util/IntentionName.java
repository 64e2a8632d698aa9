// Stand-in for the IDE platform: marks a text that names an intention.
package com.intellij.codeInspection.util;

public @interface IntentionName {
}
