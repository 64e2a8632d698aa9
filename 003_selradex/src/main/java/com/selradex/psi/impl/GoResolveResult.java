package com.selradex.psi.impl;

import com.selradex.psi.impl.generics.GoSubstitution;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A declaration a name resolves to, with the type arguments it is seen through (l.val of a List[int] is a T that
 * stands for int) and the depth of embedding it was found at.
 */
public final class GoResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final GoSubstitution myTypeSubstitution;
  private final int myDepth;

  public GoResolveResult(@NotNull PsiElement element, @NotNull GoSubstitution typeSubstitution, int depth) {
    myElement = element;
    myTypeSubstitution = typeSubstitution;
    myDepth = depth;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public GoSubstitution getTypeSubstitution() {
    return myTypeSubstitution;
  }

  public int getDepth() {
    return myDepth;
  }

  @Override
  public boolean isValidResult() {
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoResolveResult && ((GoResolveResult)o).myElement.equals(myElement) &&
           ((GoResolveResult)o).myTypeSubstitution.equals(myTypeSubstitution);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElement, myTypeSubstitution);
  }
}
