/*
 * PSI implementation of a call expression: the callee is the first expression child and the
 * arguments are the argument list child.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoCallExprImpl extends GoExpressionImpl implements GoCallExpr {
  public GoCallExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitCallExpr(this);
  }

  @NotNull
  @Override
  public GoExpression getExpression() {
    // Arguments sit inside the argument list rather than directly here, so the first direct
    // expression child is the callee.
    return findNotNullChildByClass(GoExpression.class);
  }

  @NotNull
  @Override
  public GoArgumentList getArgumentList() {
    return findNotNullChildByClass(GoArgumentList.class);
  }
}
