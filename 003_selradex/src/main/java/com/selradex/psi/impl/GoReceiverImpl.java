package com.selradex.psi.impl;

import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoReceiverImpl extends GoCompositeElementImpl implements GoReceiver {
  public GoReceiverImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitReceiver(this);
  }
}
