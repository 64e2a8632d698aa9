/*
 * An expression whose left operand is never null, while its right operand and operator element may
 * be null.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoBinaryExpr extends GoExpression {
  @NotNull
  GoExpression getLeft();

  @Nullable
  GoExpression getRight();

  @Nullable
  PsiElement getOperator();
}
