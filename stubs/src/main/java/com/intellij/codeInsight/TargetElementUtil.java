// Stand-in for the IDE platform: the reference at the caret, and the element it or the name at the caret stands for.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;

public final class TargetElementUtil {
  public static PsiReference findReference(Editor editor) {
    for (PsiElement element = elementAtCaret(editor); element != null && !(element instanceof PsiFile); element = element.getParent()) {
      if (element.getReference() != null) return element.getReference();
    }
    return null;
  }

  public static PsiElement findTargetElement(Editor editor) {
    PsiReference reference = findReference(editor);
    if (reference != null) return reference.resolve();
    // Takes any enclosing named element, even with the caret off its name; the platform requires
    // the caret on the name.
    for (PsiElement element = elementAtCaret(editor); element != null && !(element instanceof PsiFile); element = element.getParent()) {
      if (element instanceof PsiNamedElement) return element;
    }
    return null;
  }

  private static PsiElement elementAtCaret(Editor editor) {
    PsiFile file = PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument());
    return file.findElementAt(editor.getCaretModel().getOffset());
  }
}
