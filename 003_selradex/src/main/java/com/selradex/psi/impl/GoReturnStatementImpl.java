/*
 * Statement element whose visitors are routed to visitReturnStatement and whose returned
 * expressions are read straight from its direct children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class GoReturnStatementImpl extends GoStatementImpl implements GoReturnStatement {
  public GoReturnStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitReturnStatement(this);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    // Only direct GoExpression children are listed, in source order; when there are none the list
    // is empty rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }
}
