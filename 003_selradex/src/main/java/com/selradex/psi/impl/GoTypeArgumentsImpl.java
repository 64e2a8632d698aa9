package com.selradex.psi.impl;

import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeArgumentsImpl extends GoCompositeElementImpl implements GoTypeArguments {
  public GoTypeArgumentsImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeArguments(this);
  }
}
