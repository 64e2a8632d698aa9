package com.selradex.psi;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Go code that belongs to a place of another file, such as an expression to evaluate: its names are resolved there.
 */
public class GoCodeFragment extends GoFile {
  private final PsiElement myContext;

  public GoCodeFragment(@NotNull FileViewProvider viewProvider, @NotNull PsiElement context) {
    super(viewProvider);
    myContext = context;
  }

  @NotNull
  @Override
  public PsiElement getContext() {
    return myContext;
  }
}
