// Stand-in for the IDE platform: an intention on the element at the caret (or else the one just before it).
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class PsiElementBaseIntentionAction implements IntentionAction {
  private String myText = "";

  public abstract boolean isAvailable(Project project, Editor editor, PsiElement element);

  public abstract void invoke(Project project, Editor editor, PsiElement element);

  @Override
  public String getText() {
    return myText;
  }

  protected void setText(String text) {
    myText = text;
  }

  /**
   * Unlike the platform class, which first requires a writable file, this stub only looks for an
   * element at or before the caret.
   */
  @Override
  public final boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return findElement(project, editor, file) != null;
  }

  @Override
  public final void invoke(Project project, Editor editor, PsiFile file) {
    PsiElement element = findElement(project, editor, file);
    if (element != null) invoke(project, editor, element);
  }

  private PsiElement findElement(Project project, Editor editor, PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    for (int at : new int[]{offset, offset - 1}) {
      PsiElement element = at < 0 ? null : file.findElementAt(at);
      if (element != null && isAvailable(project, editor, element)) return element;
    }
    return null;
  }
}
