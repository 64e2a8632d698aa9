package com.selradex.psi.impl;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoMethodDeclarationImpl extends GoCompositeElementImpl implements GoMethodDeclaration {
  public GoMethodDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMethodDeclaration(this);
  }
}
