/*
 * Wraps a result node of a signature; accept dispatches to visitResult, and the two getters return
 * the first direct GoParameters or GoType child, each null when the node has no such child.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoResultImpl extends GoCompositeElementImpl implements GoResult {
  public GoResultImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitResult(this);
  }

  @Nullable
  @Override
  public GoParameters getParameters() {
    return findChildByClass(GoParameters.class);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
