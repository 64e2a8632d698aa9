package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoAnonymousFieldDefinitionImpl extends GoCompositeElementImpl implements GoAnonymousFieldDefinition {
  public GoAnonymousFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitAnonymousFieldDefinition(this);
  }
}
