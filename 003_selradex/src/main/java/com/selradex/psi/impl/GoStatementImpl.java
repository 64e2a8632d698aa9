/*
 * Base statement element whose accept dispatches to visitStatement; the return, send and simple
 * statement classes extend it and override accept with their own callback.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoStatementImpl extends GoCompositeElementImpl implements GoStatement {
  public GoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitStatement(this);
  }
}
