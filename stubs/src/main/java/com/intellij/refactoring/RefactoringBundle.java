// Stand-in for the IDE platform: the messages of refactorings.
package com.intellij.refactoring;

import com.intellij.DynamicBundle;

public final class RefactoringBundle extends DynamicBundle {
  private static final RefactoringBundle INSTANCE = new RefactoringBundle();

  private RefactoringBundle() {
    super("messages.RefactoringBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * A null message appends "null"; the platform appends nothing.
   */
  public static String getCannotRefactorMessage(String message) {
    return message("cannot.perform.refactoring") + "\n" + message;
  }
}
