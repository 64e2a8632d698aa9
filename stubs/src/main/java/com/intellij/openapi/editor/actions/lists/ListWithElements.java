// Stand-in for the IDE platform: a list element of the tree and its entries (children of it).
package com.intellij.openapi.editor.actions.lists;

import com.intellij.psi.PsiElement;

import java.util.List;

public final class ListWithElements {
  private final PsiElement myList;
  private final List<? extends PsiElement> myElements;

  public ListWithElements(PsiElement list, List<? extends PsiElement> elements) {
    myList = list;
    myElements = elements;
  }

  public PsiElement getList() {
    return myList;
  }

  public List<? extends PsiElement> getElements() {
    return myElements;
  }
}
