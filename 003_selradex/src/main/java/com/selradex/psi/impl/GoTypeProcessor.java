package com.selradex.psi.impl;

import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts the local type declarations met on the walk up from the origin; a type is seen inside its own
 * declaration.
 */
public class GoTypeProcessor extends GoVarProcessor {
  public GoTypeProcessor(@NotNull PsiElement requestedNameElement, @NotNull PsiElement origin, boolean completion) {
    super(requestedNameElement::textMatches, origin, completion, false);
  }

  @Override
  protected boolean crossOff(@NotNull PsiElement e) {
    return !(e instanceof GoTypeSpec);
  }
}
