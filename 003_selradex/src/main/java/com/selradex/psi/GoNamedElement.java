package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

public interface GoNamedElement extends GoTypeOwner, PsiNamedElement {
  @Nullable
  PsiElement getIdentifier();

  boolean isBlank();
}
