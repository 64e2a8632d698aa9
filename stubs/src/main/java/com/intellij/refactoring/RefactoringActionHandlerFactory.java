// Stand-in for the IDE platform: the handlers of the refactorings; the headless runner has no dialogs to ask in.
package com.intellij.refactoring;

public final class RefactoringActionHandlerFactory {
  private static final RefactoringActionHandlerFactory INSTANCE = new RefactoringActionHandlerFactory();

  public static RefactoringActionHandlerFactory getInstance() {
    return INSTANCE;
  }

  public RefactoringActionHandler createRenameHandler() {
    return (project, elements, dataContext) -> {
    };
  }
}
