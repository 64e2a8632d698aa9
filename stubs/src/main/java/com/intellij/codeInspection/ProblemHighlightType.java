// Stand-in for the IDE platform: how a problem found by an inspection is highlighted.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  WARNING, GENERIC_ERROR_OR_WARNING, WEAK_WARNING, INFORMATION, LIKE_UNUSED_SYMBOL
}
