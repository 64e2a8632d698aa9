/*
 * PSI node for a unary expression: it exposes the operator, the operand and any minus or plus
 * token, and dispatches to the visitor's unary case.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUnaryExprImpl extends GoExpressionImpl implements GoUnaryExpr {
  public GoUnaryExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitUnaryExpr(this);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    // The first expression child is the operand; the result is null when none was parsed.
    return findChildByClass(GoExpression.class);
  }

  @NotNull
  @Override
  public PsiElement getOperator() {
    // The operator is taken as the first child, which relies on the grammar placing the operator
    // before the operand.
    return getFirstChild();
  }

  @Nullable
  @Override
  public PsiElement getMinus() {
    return findChildByType(GoTypes.MINUS);
  }

  @Nullable
  @Override
  public PsiElement getPlus() {
    return findChildByType(GoTypes.PLUS);
  }
}
