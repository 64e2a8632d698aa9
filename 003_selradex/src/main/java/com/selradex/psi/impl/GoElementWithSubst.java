/*
 * Immutable pair of an element and the optional type whose substitution applies to it; both are
 * set once in the constructor and only read after that.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element with the type that binds its type parameters, if any.
 */
public final class GoElementWithSubst<T extends PsiElement> {
  private final T myElement;
  /**
   * Null when no type supplies bindings for the element's type parameters.
   */
  private final GoType mySubstitutionSource;

  public GoElementWithSubst(@NotNull T element, @Nullable GoType substitutionSource) {
    myElement = element;
    mySubstitutionSource = substitutionSource;
  }

  @NotNull
  public T getElement() {
    return myElement;
  }

  @Nullable
  public GoType getSubstitutionSource() {
    return mySubstitutionSource;
  }
}
