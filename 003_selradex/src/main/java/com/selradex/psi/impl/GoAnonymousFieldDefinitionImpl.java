/*
 * PSI implementation of an anonymous field definition whose identifier comes from its type: the
 * type child is passed through unwrapPointerIfNeeded, the type reference is looked up in the
 * result, and that reference's identifier becomes the field's identifier.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnonymousFieldDefinitionImpl extends GoNamedElementImpl implements GoAnonymousFieldDefinition {
  public GoAnonymousFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitAnonymousFieldDefinition(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return GoPsiImplUtil.findTypeReference(GoPsiImplUtil.unwrapPointerIfNeeded(getType()));
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    GoTypeReferenceExpression reference = getTypeReferenceExpression();
    // Null when no type reference is found, so callers of getIdentifier must allow for a missing
    // name.
    return reference != null ? reference.getIdentifier() : null;
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    // The field's Go type is the type child as written; the resolve state is not consulted.
    return getType();
  }
}
