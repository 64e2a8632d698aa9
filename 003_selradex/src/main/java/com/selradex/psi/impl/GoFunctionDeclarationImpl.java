package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionDeclarationImpl extends GoCompositeElementImpl implements GoFunctionDeclaration {
  public GoFunctionDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFunctionDeclaration(this);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }
}
