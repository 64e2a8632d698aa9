/*
 * Expression node for indexing or slicing that exposes the operand being indexed.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoIndexOrSliceExprImpl extends GoExpressionImpl implements GoIndexOrSliceExpr {
  public GoIndexOrSliceExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitIndexOrSliceExpr(this);
  }

  @NotNull
  @Override
  public GoExpression getExpression() {
    // The operand comes before the brackets, so it is the first direct expression child;
    // findNotNullChildByClass fails when there is none.
    return findNotNullChildByClass(GoExpression.class);
  }
}
