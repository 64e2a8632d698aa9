// Stand-in for the IDE platform: the severities of annotations.
package com.intellij.lang.annotation;

public final class HighlightSeverity {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION");
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK_WARNING");
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING");
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR");

  private final String myName;

  /**
   * Only a name here; platform severities also carry values that order them.
   */
  private HighlightSeverity(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
