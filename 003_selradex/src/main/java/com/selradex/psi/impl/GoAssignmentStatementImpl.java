/*
 * PSI implementation of an assignment statement, exposing its direct expressions and its required
 * left-hand expression list.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class GoAssignmentStatementImpl extends GoStatementImpl implements GoAssignmentStatement {
  public GoAssignmentStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    // Only direct expression children; expressions inside the left-hand list belong to that list,
    // not to this statement.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @NotNull
  @Override
  public GoLeftHandExprList getLeftHandExprList() {
    // Throws NullPointerException when no left-hand list child exists, instead of returning null
    // against the @NotNull contract.
    return Objects.requireNonNull(PsiTreeUtil.getChildOfType(this, GoLeftHandExprList.class));
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitAssignmentStatement(this);
  }
}
