// Stand-in for the IDE platform: a fix on one element that is both a quick fix and an intention.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class LocalQuickFixAndIntentionActionOnPsiElement implements LocalQuickFix, IntentionAction {
  private final PsiElement myElement;
  private final PsiElement myEndElement;

  protected LocalQuickFixAndIntentionActionOnPsiElement(PsiElement element) {
    this(element, element);
  }

  protected LocalQuickFixAndIntentionActionOnPsiElement(PsiElement startElement, PsiElement endElement) {
    myElement = startElement;
    myEndElement = endElement;
  }

  public abstract void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement);

  @Override
  public String getName() {
    return getText();
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    invoke(project, null, descriptor.getPsiElement().getContainingFile());
  }

  /**
   * This stub checks only the start element; the platform class also requires the end element to
   * be valid.
   */
  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return myElement.isValid();
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    invoke(project, file, editor, myElement, myEndElement);
  }
}
