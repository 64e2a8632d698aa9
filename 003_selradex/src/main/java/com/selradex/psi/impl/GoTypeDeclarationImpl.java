/*
 * Declaration element grouping type specs; accept dispatches to visitTypeDeclaration, and
 * getTypeSpecList returns the direct GoTypeSpec children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeDeclarationImpl extends GoCompositeElementImpl implements GoTypeDeclaration {
  public GoTypeDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoTypeSpec> getTypeSpecList() {
    // Each spec must be a direct child; for a group declaring A and B the list has two entries,
    // and it is empty when none were parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeSpec.class);
  }
}
