package com.selradex.psi.impl;

import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeParameterDeclarationImpl extends GoCompositeElementImpl implements GoTypeParameterDeclaration {
  public GoTypeParameterDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeParameterDeclaration(this);
  }
}
