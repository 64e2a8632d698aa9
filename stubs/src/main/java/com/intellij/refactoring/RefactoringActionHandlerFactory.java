// Stand-in for the IDE platform: the handlers of the refactorings; the rename dialog takes the name the runner answers it with.
package com.intellij.refactoring;

import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;

public final class RefactoringActionHandlerFactory {
  private static final RefactoringActionHandlerFactory INSTANCE = new RefactoringActionHandlerFactory();
  private static String ourNewName;

  public static RefactoringActionHandlerFactory getInstance() {
    return INSTANCE;
  }

  /** The name the rename dialog is answered with; without one it is cancelled. */
  public static void answerRenameDialog(String newName) {
    ourNewName = newName;
  }

  public RefactoringActionHandler createRenameHandler() {
    return (project, elements, dataContext) -> {
      if (ourNewName == null || elements.length == 0 || !(elements[0] instanceof PsiNamedElement)) return;
      for (PsiReference reference : ReferencesSearch.search(elements[0]).findAll()) reference.handleElementRename(ourNewName);
      ((PsiNamedElement)elements[0]).setName(ourNewName);
    };
  }
}
