// Stand-in for the IDE platform: a quick fix bound to the element it was made for.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class LocalQuickFixOnPsiElement implements LocalQuickFix {
  private final PsiElement myStartElement;

  protected LocalQuickFixOnPsiElement(PsiElement element) {
    myStartElement = element;
  }

  public abstract String getText();

  public abstract void invoke(Project project, PsiFile file, PsiElement startElement, PsiElement endElement);

  @Override
  public String getName() {
    return getText();
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    if (myStartElement.isValid()) invoke(project, myStartElement.getContainingFile(), myStartElement, myStartElement);
  }
}
