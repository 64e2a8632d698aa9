// Stand-in for the IDE platform: makes problem descriptors.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public final class InspectionManager {
  private static final InspectionManager INSTANCE = new InspectionManager();

  public static InspectionManager getInstance(Project project) {
    return INSTANCE;
  }

  /**
   * This stub drops the highlight type and the onTheFly flag. The platform keeps both in the
   * descriptor.
   */
  public ProblemDescriptor createProblemDescriptor(PsiElement element, String description, LocalQuickFix fix,
                                                   ProblemHighlightType highlightType, boolean onTheFly) {
    return new ProblemDescriptor(element, new TextRange(0, element.getTextLength()), description, new LocalQuickFix[]{fix});
  }
}
