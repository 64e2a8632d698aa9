// Stand-in for the IDE platform: a search scope of some elements and their subtrees.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public final class LocalSearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(PsiElement... scope) {
    myScope = scope;
  }

  public PsiElement[] getScope() {
    return myScope;
  }
}
