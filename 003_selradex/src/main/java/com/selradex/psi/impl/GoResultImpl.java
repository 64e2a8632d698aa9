package com.selradex.psi.impl;

import com.selradex.psi.GoResult;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoResultImpl extends GoCompositeElementImpl implements GoResult {
  public GoResultImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitResult(this);
  }
}
