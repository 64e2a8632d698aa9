package com.selradex.psi.impl;

import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoConstSpecImpl extends GoCompositeElementImpl implements GoConstSpec {
  public GoConstSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstSpec(this);
  }
}
