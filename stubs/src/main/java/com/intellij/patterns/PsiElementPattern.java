// Stand-in for the IDE platform: a pattern on a PSI element's class and its ancestors.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

public final class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<Class<? extends PsiElement>> myInside = new ArrayList<>();

  PsiElementPattern(Class<T> aClass) {
    myClass = aClass;
  }

  public PsiElementPattern<T> inside(Class<? extends PsiElement> aClass) {
    myInside.add(aClass);
    return this;
  }

  @Override
  public boolean accepts(Object o) {
    if (!myClass.isInstance(o)) return false;
    for (Class<? extends PsiElement> aClass : myInside) {
      if (PsiTreeUtil.getParentOfType((PsiElement)o, aClass, false) == null) return false;
    }
    return true;
  }
}
