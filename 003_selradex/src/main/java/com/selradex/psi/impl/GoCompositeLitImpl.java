/*
 * PSI implementation of a composite literal: each accessor returns the first direct child of its
 * kind, so the type, type reference, type arguments and braced value can each be null.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCompositeLitImpl extends GoExpressionImpl implements GoCompositeLit {
  public GoCompositeLitImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitCompositeLit(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    // Null when no direct GoType child exists; the type reference and type arguments are looked up
    // separately.
    return findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return findChildByClass(GoTypeReferenceExpression.class);
  }

  @Nullable
  @Override
  public GoTypeArguments getTypeArguments() {
    return findChildByClass(GoTypeArguments.class);
  }

  @Nullable
  @Override
  public GoLiteralValue getLiteralValue() {
    // GoArrayOrSliceTypeImpl.getLength reads this value's element count for arrays written without
    // a length.
    return findChildByClass(GoLiteralValue.class);
  }
}
