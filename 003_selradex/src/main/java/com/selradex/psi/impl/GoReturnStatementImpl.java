package com.selradex.psi.impl;

import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoReturnStatementImpl extends GoStatementImpl implements GoReturnStatement {
  public GoReturnStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitReturnStatement(this);
  }
}
