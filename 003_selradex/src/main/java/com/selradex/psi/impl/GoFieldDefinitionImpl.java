package com.selradex.psi.impl;

import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoFieldDefinitionImpl extends GoCompositeElementImpl implements GoFieldDefinition {
  public GoFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldDefinition(this);
  }

  @NotNull
  @Override
  public String getName() {
    return getText();
  }
}
