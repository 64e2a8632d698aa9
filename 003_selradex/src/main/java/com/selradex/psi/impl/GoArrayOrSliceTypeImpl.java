package com.selradex.psi.impl;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoArrayOrSliceTypeImpl extends GoTypeImpl implements GoArrayOrSliceType {
  public GoArrayOrSliceTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitArrayOrSliceType(this);
  }
}
