/*
 * PSI implementation of a const declaration, whose spec list is its const spec children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConstSpec;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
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

  @NotNull
  @Override
  public List<GoConstSpec> getSpecList() {
    // Direct children only, in source order; a declaration without specs gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstSpec.class);
  }
}
