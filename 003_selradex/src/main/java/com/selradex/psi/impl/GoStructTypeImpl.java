package com.selradex.psi.impl;

import com.selradex.psi.GoStructType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoStructTypeImpl extends GoTypeImpl implements GoStructType {
  public GoStructTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitStructType(this);
  }
}
