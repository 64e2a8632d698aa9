// Stand-in for the IDE platform: a pattern on a PSI element's class and its ancestors.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

public final class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<Class<? extends PsiElement>> myInside = new ArrayList<>();
  private IElementType myType;

  PsiElementPattern(Class<T> aClass) {
    myClass = aClass;
  }

  PsiElementPattern<T> withElementType(IElementType type) {
    myType = type;
    return this;
  }

  public PsiElementPattern<T> inside(Class<? extends PsiElement> aClass) {
    myInside.add(aClass);
    return this;
  }

  @Override
  public boolean accepts(Object o) {
    if (!myClass.isInstance(o)) return false;
    if (myType != null && ((PsiElement)o).getNode().getElementType() != myType) return false;
    for (Class<? extends PsiElement> aClass : myInside) {
      if (PsiTreeUtil.getParentOfType((PsiElement)o, aClass, false) == null) return false;
    }
    return true;
  }
}
