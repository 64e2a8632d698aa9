/*
 * Builtin call expression node; it adds nothing but routing visitors to visitBuiltinCallExpr,
 * which forwards to visitExpression.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoBuiltinCallExprImpl extends GoExpressionImpl implements GoBuiltinCallExpr {
  public GoBuiltinCallExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitBuiltinCallExpr(this);
  }
}
