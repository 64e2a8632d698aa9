// Stand-in for the IDE platform: a usage found by a refactoring or a search, the element of a reference.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];

  private final PsiElement myElement;

  public UsageInfo(PsiReference reference) {
    myElement = reference.getElement();
  }

  public UsageInfo(PsiElement element) {
    myElement = element;
  }

  public PsiElement getElement() {
    return myElement;
  }
}
