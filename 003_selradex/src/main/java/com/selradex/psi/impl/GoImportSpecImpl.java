package com.selradex.psi.impl;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoImportSpecImpl extends GoCompositeElementImpl implements GoImportSpec {
  public GoImportSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitImportSpec(this);
  }
}
