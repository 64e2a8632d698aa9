// Stand-in for the IDE platform: error hints of refactorings, kept for the runner to print.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public final class CommonRefactoringUtil {
  private static final List<String> ourHints = new ArrayList<>();

  public static void showErrorHint(Project project, Editor editor, String message, String title, String helpId) {
    // Only records the text for takeHints, where the platform shows it as an editor hint or a
    // dialog.
    ourHints.add(title + ": " + message);
  }

  public static List<String> takeHints() {
    List<String> hints = new ArrayList<>(ourHints);
    ourHints.clear();
    return hints;
  }

  public static class RefactoringErrorHintException extends RuntimeException {
    public RefactoringErrorHintException(String message) {
      super(message);
    }
  }
}
