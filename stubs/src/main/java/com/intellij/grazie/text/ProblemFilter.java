// Stand-in for the Grazie plug-in: a language's filter of the problems the checkers find in its texts.
package com.intellij.grazie.text;

public abstract class ProblemFilter {
  public abstract boolean shouldIgnore(TextProblem problem);
}
