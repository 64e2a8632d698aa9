package com.selradex.psi.impl;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoMethodSpecImpl extends GoCompositeElementImpl implements GoMethodSpec {
  public GoMethodSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMethodSpec(this);
  }
}
