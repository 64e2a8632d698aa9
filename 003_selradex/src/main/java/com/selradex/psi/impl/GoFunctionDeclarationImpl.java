package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionDeclarationImpl extends GoNamedElementImpl implements GoFunctionDeclaration {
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

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }

  @Nullable
  @Override
  public GoBlock getBlock() {
    return findChildByClass(GoBlock.class);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    return new GoLightType.LightFunctionType(this);
  }
}
