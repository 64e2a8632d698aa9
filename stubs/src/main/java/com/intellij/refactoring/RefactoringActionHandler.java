// Stand-in for the IDE platform: runs a refactoring on elements, asking the user what it needs.
package com.intellij.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public interface RefactoringActionHandler {
  void invoke(Project project, PsiElement[] elements, DataContext dataContext);
}
