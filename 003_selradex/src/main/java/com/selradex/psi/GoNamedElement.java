package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.SearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoNamedElement extends GoTypeOwner, PsiNamedElement {
  @Nullable
  PsiElement getIdentifier();

  boolean isBlank();

  /** Whether the name is exported: it starts with an upper-case letter. */
  boolean isPublic();

  @Override
  @NotNull
  GoFile getContainingFile();

  @NotNull
  SearchScope getUseScope();
}
