/*
 * Expression element for a type assertion that pairs a required operand expression with an
 * optional asserted type; accept dispatches to visitTypeAssertionExpr.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeAssertionExprImpl extends GoExpressionImpl implements GoTypeAssertionExpr {
  public GoTypeAssertionExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeAssertionExpr(this);
  }

  @NotNull
  @Override
  public GoExpression getExpression() {
    // Required child; the call fails instead of returning null when no expression is present.
    return findNotNullChildByClass(GoExpression.class);
  }

  @Nullable
  @Override
  public GoType getType() {
    // Null when no asserted type child is present.
    return findChildByClass(GoType.class);
  }
}
