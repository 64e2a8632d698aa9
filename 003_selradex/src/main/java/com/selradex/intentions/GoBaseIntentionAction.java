package com.selradex.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import com.selradex.psi.GoCodeFragment;
import org.jetbrains.annotations.NotNull;

/**
 * A Go intention that works on the element at the caret; available on any element (in a code fragment too, unless a
 * subclass says otherwise).
 */
public abstract class GoBaseIntentionAction extends PsiElementBaseIntentionAction {
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return isAvailableInCodeFragment() || !(element.getContainingFile() instanceof GoCodeFragment);
  }

  /** Runs the intention on the element at the caret, as invoking it there does. */
  public void findElementAndInvoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    invoke(project, editor, file);
  }

  protected boolean isAvailableInCodeFragment() {
    return true;
  }
}
