package com.selradex.psi.impl;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeSpecImpl extends GoNamedElementImpl implements GoTypeSpec {
  public GoTypeSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeSpec(this);
  }

  @NotNull
  @Override
  public GoSpecType getSpecType() {
    return findNotNullChildByClass(GoSpecType.class);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return getSpecType().getIdentifier();
  }

  @Override
  public boolean isTypeAlias() {
    return getSpecType().getAssign() != null;
  }

  @NotNull
  @Override
  public List<GoMethodDeclaration> getMethods() {
    return GoPsiImplUtil.getMethods(this);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    return getSpecType();
  }
}
