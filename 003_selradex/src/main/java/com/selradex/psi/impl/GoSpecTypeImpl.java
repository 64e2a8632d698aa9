/*
 * Type element for the name side of a type declaration, holding the declared identifier, optional
 * type parameters, an optional = token and the defined type. Its presentation is the bare
 * identifier text, and resolving it yields its parent element instead of following a reference.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSpecTypeImpl extends GoTypeImpl implements GoSpecType {
  public GoSpecTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSpecType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoTypeParameters getTypeParameters() {
    return findChildByClass(GoTypeParameters.class);
  }

  @Nullable
  @Override
  public PsiElement getAssign() {
    // Non-null exactly when the declaration uses =; GoTypeSpecImpl.isTypeAlias tests this value.
    return findChildByType(GoTypes.ASSIGN);
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    return findNotNullChildByType(GoTypes.IDENTIFIER);
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return getIdentifier().getText();
  }

  @Nullable
  @Override
  public PsiElement resolve(@Nullable ResolveState state) {
    // Ignores the state; the parent is the declaration owning this node, which reads it back
    // through getSpecType.
    return getParent();
  }
}
