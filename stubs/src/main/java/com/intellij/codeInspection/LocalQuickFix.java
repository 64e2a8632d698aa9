// Stand-in for the IDE platform: a fix offered with a problem.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
  default String getName() {
    return getFamilyName();
  }

  String getFamilyName();

  default boolean startInWriteAction() {
    return true;
  }

  void applyFix(Project project, ProblemDescriptor descriptor);
}
