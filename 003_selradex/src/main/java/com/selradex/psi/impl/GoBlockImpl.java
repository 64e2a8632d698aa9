package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoBlockImpl extends GoCompositeElementImpl implements GoBlock {
  public GoBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitBlock(this);
  }
}
