package com.selradex.psi.impl;

import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoParamDefinitionImpl extends GoCompositeElementImpl implements GoParamDefinition {
  public GoParamDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParamDefinition(this);
  }
}
