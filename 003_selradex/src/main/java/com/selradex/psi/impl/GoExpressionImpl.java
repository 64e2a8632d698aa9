/*
 * Base PSI node for expressions, which sends visitors to visitExpression and hands type
 * computation to GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpressionImpl extends GoCompositeElementImpl implements GoExpression {
  public GoExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitExpression(this);
  }

  @Nullable
  @Override
  public GoType getGoType(@Nullable ResolveState state) {
    // Passes the same state, which may be null, to GoPsiImplUtil; subclasses get this behaviour
    // unless they override it.
    return GoPsiImplUtil.getGoType(this, state);
  }
}
