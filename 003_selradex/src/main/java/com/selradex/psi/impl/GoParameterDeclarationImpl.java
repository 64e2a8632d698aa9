package com.selradex.psi.impl;

import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoParameterDeclarationImpl extends GoCompositeElementImpl implements GoParameterDeclaration {
  public GoParameterDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParameterDeclaration(this);
  }
}
