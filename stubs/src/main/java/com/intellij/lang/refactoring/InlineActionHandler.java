// Stand-in for the IDE platform: an inline refactoring of the elements of a language (inlineActionHandler entries).
package com.intellij.lang.refactoring;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public abstract class InlineActionHandler {
  public abstract boolean isEnabledForLanguage(Language language);

  public abstract boolean canInlineElement(PsiElement element);

  public abstract void inlineElement(Project project, Editor editor, PsiElement element);

  public String getActionName(PsiElement element) {
    return null;
  }
}
