package com.selradex.psi.impl;

import com.selradex.psi.GoMapType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoMapTypeImpl extends GoTypeImpl implements GoMapType {
  public GoMapTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMapType(this);
  }
}
