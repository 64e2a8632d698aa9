/*
 * Statement node for go that exposes the expression the statement runs.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoGoStatementImpl extends GoStatementImpl implements GoGoStatement {
  public GoGoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    // Returns the first direct expression child, or null when the statement has none parsed.
    return findChildByClass(GoExpression.class);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitGoStatement(this);
  }
}
