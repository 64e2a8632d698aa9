/*
 * PSI node for a var declaration: it lists its var specs in source order and routes itself to the
 * visitor's var declaration case.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoVarSpec;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoVarDeclarationImpl extends GoCompositeElementImpl implements GoVarDeclaration {
  public GoVarDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoVarSpec> getSpecList() {
    // Only direct children are collected, so specs nested deeper are left out.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoVarSpec.class);
  }
}
