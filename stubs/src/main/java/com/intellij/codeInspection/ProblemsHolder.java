// Stand-in for the IDE platform: collects the problems an inspection registers on a file.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public final class ProblemsHolder {
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  /**
   * This stub drops the highlight type, and isOnTheFly below always gives false. The platform
   * holder keeps both.
   */
  public void registerProblem(PsiElement element, String description, ProblemHighlightType highlightType, TextRange rangeInElement,
                              LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor(element, rangeInElement, description, fixes));
  }

  public boolean isOnTheFly() {
    return false;
  }

  public List<ProblemDescriptor> getResults() {
    return myResults;
  }
}
