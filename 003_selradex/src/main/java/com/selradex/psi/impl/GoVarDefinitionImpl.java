package com.selradex.psi.impl;

import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoVarDefinitionImpl extends GoCompositeElementImpl implements GoVarDefinition {
  public GoVarDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarDefinition(this);
  }
}
