// Stand-in for the IDE platform: changes the text of an element in place (lang.elementManipulator).
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface ElementManipulator<T extends PsiElement> {
  T handleContentChange(T element, TextRange range, String newContent);

  default TextRange getRangeInElement(T element) {
    return new TextRange(0, element.getTextLength());
  }
}
