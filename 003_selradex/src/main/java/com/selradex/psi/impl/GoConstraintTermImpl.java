package com.selradex.psi.impl;

import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoConstraintTermImpl extends GoCompositeElementImpl implements GoConstraintTerm {
  public GoConstraintTermImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstraintTerm(this);
  }
}
