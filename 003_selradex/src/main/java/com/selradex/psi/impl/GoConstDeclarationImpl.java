package com.selradex.psi.impl;

import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoConstDeclarationImpl extends GoCompositeElementImpl implements GoConstDeclaration {
  public GoConstDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstDeclaration(this);
  }
}
