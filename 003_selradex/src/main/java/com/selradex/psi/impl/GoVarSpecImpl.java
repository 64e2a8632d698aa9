package com.selradex.psi.impl;

import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoVarSpecImpl extends GoCompositeElementImpl implements GoVarSpec {
  public GoVarSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarSpec(this);
  }
}
