package com.selradex.psi.impl;

import com.selradex.psi.GoParType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoParTypeImpl extends GoTypeImpl implements GoParType {
  public GoParTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParType(this);
  }
}
