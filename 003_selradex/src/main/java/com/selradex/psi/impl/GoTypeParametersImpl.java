package com.selradex.psi.impl;

import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeParametersImpl extends GoCompositeElementImpl implements GoTypeParameters {
  public GoTypeParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeParameters(this);
  }
}
