/*
 * Binary expression variant that inherits operand and operator lookup from GoBinaryExprImpl and
 * only reroutes visitors to visitConditionalExpr.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoConditionalExprImpl extends GoBinaryExprImpl implements GoConditionalExpr {
  public GoConditionalExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConditionalExpr(this);
  }
}
