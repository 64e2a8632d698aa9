// Stand-in for the IDE platform: the start of PSI element patterns.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public final class PlatformPatterns {
  public static PsiElementPattern<PsiElement> psiElement() {
    return new PsiElementPattern<>(PsiElement.class);
  }

  public static PsiElementPattern<PsiElement> psiElement(IElementType type) {
    return new PsiElementPattern<>(PsiElement.class).withElementType(type);
  }

  public static <T extends PsiElement> PsiElementPattern<T> psiElement(Class<T> aClass) {
    return new PsiElementPattern<>(aClass);
  }
}
