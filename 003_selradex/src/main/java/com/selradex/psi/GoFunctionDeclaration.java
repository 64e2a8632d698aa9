package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoFunctionDeclaration extends GoFunctionOrMethodDeclaration {
  @Nullable
  PsiElement getIdentifier();
}
