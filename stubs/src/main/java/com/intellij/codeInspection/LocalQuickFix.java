// Stand-in for the IDE platform: a fix offered with a problem.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.project.Project;

public interface LocalQuickFix extends FileModifier {
  default String getName() {
    return getFamilyName();
  }

  String getFamilyName();

  default boolean startInWriteAction() {
    return true;
  }

  void applyFix(Project project, ProblemDescriptor descriptor);

  /**
   * This stub always returns EMPTY. The platform's default applies the fix to a copy and returns
   * DIFF.
   */
  default IntentionPreviewInfo generatePreview(Project project, ProblemDescriptor previewDescriptor) {
    return IntentionPreviewInfo.EMPTY;
  }
}
