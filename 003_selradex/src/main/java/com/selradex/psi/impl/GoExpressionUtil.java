package com.selradex.psi.impl;

import com.selradex.psi.GoBinaryExpr;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoExpressionUtil {
  private GoExpressionUtil() {
  }

  @Nullable
  public static IElementType getOperatorType(@NotNull GoBinaryExpr expression) {
    PsiElement operator = expression.getOperator();
    return operator != null ? operator.getNode().getElementType() : null;
  }
}
