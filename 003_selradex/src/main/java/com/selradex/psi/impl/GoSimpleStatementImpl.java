/*
 * Statement subclass whose only override routes GoVisitorBase visitors to visitSimpleStatement;
 * everything else is inherited from GoStatementImpl.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoSimpleStatementImpl extends GoStatementImpl implements GoSimpleStatement {
  public GoSimpleStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSimpleStatement(this);
  }
}
