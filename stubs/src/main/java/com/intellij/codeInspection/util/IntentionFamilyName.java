// Stand-in for the IDE platform: marks the family name of an intention.
package com.intellij.codeInspection.util;

public @interface IntentionFamilyName {
}
