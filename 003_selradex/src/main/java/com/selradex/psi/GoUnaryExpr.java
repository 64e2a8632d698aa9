/*
 * Unary expression: a required operator token, an optional operand, and separate accessors for a
 * minus or plus sign, each null when that token is absent.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoUnaryExpr extends GoExpression {
  @Nullable
  GoExpression getExpression();

  @NotNull
  PsiElement getOperator();

  @Nullable
  PsiElement getMinus();

  @Nullable
  PsiElement getPlus();
}
