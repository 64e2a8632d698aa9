package com.selradex.psi.impl;

import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoFieldNameImpl extends GoCompositeElementImpl implements GoFieldName {
  public GoFieldNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldName(this);
  }
}
