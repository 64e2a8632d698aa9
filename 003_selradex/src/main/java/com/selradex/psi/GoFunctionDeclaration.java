package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoFunctionDeclaration extends GoFunctionOrMethodDeclaration {
  @Nullable
  PsiElement getIdentifier();

  /** The body of an example function with its indentation, without the braces and the output comment; null when empty. */
  @Nullable
  String getExampleCode();

  /** The lines of the example's {@code // Output:} comment, or null when it has none. */
  @Nullable
  String getExampleOutput();
}
