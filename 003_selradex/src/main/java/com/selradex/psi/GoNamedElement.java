package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.SearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoNamedElement extends GoTypeOwner, PsiNamedElement {
  @Nullable
  PsiElement getIdentifier();

  boolean isBlank();

  @NotNull
  SearchScope getUseScope();
}
