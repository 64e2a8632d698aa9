package com.selradex.psi.impl;

import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoFieldDeclarationImpl extends GoCompositeElementImpl implements GoFieldDeclaration {
  public GoFieldDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldDeclaration(this);
  }
}
