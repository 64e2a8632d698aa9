package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoFunctionTypeImpl extends GoTypeImpl implements GoFunctionType {
  public GoFunctionTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFunctionType(this);
  }
}
