// Stand-in for the IDE platform: a pointer to a PSI element that survives reparses.
package com.intellij.psi;

public interface SmartPsiElementPointer<E extends PsiElement> {
  E getElement();

  default com.intellij.openapi.project.Project getProject() {
    return getElement().getProject();
  }
}
