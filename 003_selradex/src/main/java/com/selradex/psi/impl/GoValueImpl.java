package com.selradex.psi.impl;

import com.selradex.psi.GoValue;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoValueImpl extends GoCompositeElementImpl implements GoValue {
  public GoValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitValue(this);
  }
}
