package com.selradex.psi.impl;

import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeParamDefinitionImpl extends GoCompositeElementImpl implements GoTypeParamDefinition {
  public GoTypeParamDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeParamDefinition(this);
  }
}
