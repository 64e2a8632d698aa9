// Stand-in for the IDE platform: a search within given PSI elements.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public final class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(PsiElement[] scope, String displayName, boolean ignoreInjectedPsi) {
    myScope = scope;
  }

  public PsiElement[] getScope() {
    return myScope;
  }
}
