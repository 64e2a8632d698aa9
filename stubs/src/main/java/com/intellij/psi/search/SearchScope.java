// Stand-in for the IDE platform: where a search looks.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

import java.util.List;

public abstract class SearchScope {
  public abstract List<PsiElement> getRoots();
}
