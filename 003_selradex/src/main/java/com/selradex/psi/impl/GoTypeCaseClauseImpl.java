/*
 * Type switch clause element whose own API is only its colon token and visitor dispatch to
 * visitTypeCaseClause.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeCaseClauseImpl extends GoCompositeElementImpl implements GoTypeCaseClause {
  public GoTypeCaseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeCaseClause(this);
  }

  @Nullable
  @Override
  public PsiElement getColon() {
    // Nullable: the colon is read as a direct token child, and that child may be missing.
    return findChildByType(GoTypes.COLON);
  }
}
