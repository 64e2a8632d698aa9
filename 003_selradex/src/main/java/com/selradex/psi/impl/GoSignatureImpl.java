package com.selradex.psi.impl;

import com.selradex.psi.GoSignature;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoSignatureImpl extends GoCompositeElementImpl implements GoSignature {
  public GoSignatureImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSignature(this);
  }
}
