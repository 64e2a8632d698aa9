/*
 * PSI implementation of binary expressions, also the base of conditional expressions: operands are
 * the first and second direct expression children, and the operator is the next token after the
 * left operand.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class GoBinaryExprImpl extends GoExpressionImpl implements GoBinaryExpr {
  public GoBinaryExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitBinaryExpr(this);
  }

  @NotNull
  @Override
  public GoExpression getLeft() {
    // The first direct expression child is the left operand.
    return findNotNullChildByClass(GoExpression.class);
  }

  @Nullable
  @Override
  public GoExpression getRight() {
    List<GoExpression> operands = PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
    // An incomplete expression such as "a +" has a single expression child, so the right operand
    // is null.
    return operands.size() < 2 ? null : operands.get(1);
  }

  @Nullable
  @Override
  public PsiElement getOperator() {
    // The token after the left operand, unless the operator is missing and the right operand follows.
    PsiElement operator = PsiTreeUtil.skipWhitespacesAndCommentsForward(getLeft());
    // When nothing but whitespace or comments follows the left operand, the result is null as
    // well.
    return operator == null || operator instanceof GoExpression ? null : operator;
  }
}
