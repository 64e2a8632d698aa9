package com.selradex.psi.impl;

import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoGoStatementImpl extends GoStatementImpl implements GoGoStatement {
  public GoGoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitGoStatement(this);
  }
}
