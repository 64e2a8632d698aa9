package com.selradex.psi.impl;

import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoConstDefinitionImpl extends GoCompositeElementImpl implements GoConstDefinition {
  public GoConstDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstDefinition(this);
  }
}
