// Stand-in for the IDE platform: a search in some elements.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

import java.util.List;

public final class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(PsiElement... scope) {
    myScope = scope;
  }

  public LocalSearchScope(PsiElement[] scope, String displayName, boolean ignoreInjectedPsi) {
    this(scope);
  }

  @Override
  public List<PsiElement> getRoots() {
    return List.of(myScope);
  }
}
