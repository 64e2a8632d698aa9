package com.selradex.psi.impl;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoArrayOrSliceTypeImpl extends GoTypeImpl implements GoArrayOrSliceType {
  public GoArrayOrSliceTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitArrayOrSliceType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
