package com.selradex.psi.impl;

import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoSpecTypeImpl extends GoTypeImpl implements GoSpecType {
  public GoSpecTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSpecType(this);
  }
}
