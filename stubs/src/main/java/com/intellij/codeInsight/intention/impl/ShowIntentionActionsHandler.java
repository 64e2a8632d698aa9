// Stand-in for the IDE platform: the actions at the caret: intentions, list split/join and quick fixes of problems.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.lang.annotation.Annotation;
import com.intellij.codeInspection.InspectionEngine;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ex.QuickFixWrapper;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actions.lists.ListSplitJoinAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public final class ShowIntentionActionsHandler {
  private static final LanguageExtension<IntentionAction> EP = new LanguageExtension<>("com.intellij.intentionAction");

  /**
   * Each call runs the inspections and annotators over the whole file again and keeps what is
   * available at the caret; the platform takes these from finished highlighting.
   */
  public static List<IntentionAction> getAvailableActions(Project project, Editor editor, PsiFile file) {
    List<IntentionAction> candidates = new ArrayList<>();
    int offset = editor.getCaretModel().getOffset();
    for (ProblemDescriptor descriptor : InspectionEngine.inspect(file)) {
      if (!descriptor.getTextRange().containsOffset(offset)) continue;
      for (LocalQuickFix fix : descriptor.getFixes()) candidates.add(new QuickFixWrapper(descriptor, fix));
    }
    for (Annotation annotation : AnnotationHolderImpl.annotate(file)) {
      if (annotation.range().containsOffset(offset)) candidates.addAll(annotation.fixes());
    }
    candidates.addAll(EP.allForLanguage(file.getLanguage()));
    candidates.addAll(ListSplitJoinAction.forFile(file));
    List<IntentionAction> result = new ArrayList<>();
    for (IntentionAction action : candidates) {
      if (action.isAvailable(project, editor, file)) result.add(action);
    }
    return result;
  }
}
