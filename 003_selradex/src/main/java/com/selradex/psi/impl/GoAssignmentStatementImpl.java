package com.selradex.psi.impl;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoAssignmentStatementImpl extends GoStatementImpl implements GoAssignmentStatement {
  public GoAssignmentStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitAssignmentStatement(this);
  }
}
