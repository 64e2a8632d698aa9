/*
 * Statement node for defer that adds nothing to GoStatementImpl except sending visitors to
 * visitDeferStatement.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoDeferStatementImpl extends GoStatementImpl implements GoDeferStatement {
  public GoDeferStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitDeferStatement(this);
  }
}
