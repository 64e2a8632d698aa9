package com.selradex.psi.impl;

import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeSpecImpl extends GoCompositeElementImpl implements GoTypeSpec {
  public GoTypeSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeSpec(this);
  }
}
