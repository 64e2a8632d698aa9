package com.selradex.psi.impl;

import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoChannelTypeImpl extends GoTypeImpl implements GoChannelType {
  public GoChannelTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitChannelType(this);
  }
}
