// Stand-in for the IDE platform: a reference from a range of an element to a target.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  TextRange getRangeInElement();

  PsiElement resolve();

  String getCanonicalText();

  default Object[] getVariants() {
    return new Object[0];
  }

  default PsiElement handleElementRename(String newElementName) {
    throw new com.intellij.util.IncorrectOperationException();
  }
}
