/*
 * Statement subclass whose only own behaviour is routing GoVisitorBase visitors to
 * visitSendStatement; node wrapping and everything else come from GoStatementImpl.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoSendStatementImpl extends GoStatementImpl implements GoSendStatement {
  public GoSendStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSendStatement(this);
  }
}
