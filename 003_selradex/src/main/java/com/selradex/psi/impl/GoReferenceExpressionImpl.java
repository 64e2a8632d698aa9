/*
 * A possibly qualified name in an expression, resolved through a GoTypeParametersAwareReference
 * that getReference builds anew on every call and that covers only the identifier; resolve and
 * getGoResolveResult delegate to it, the latter passing its state through so that a null state
 * resolves from the initial one.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoReferenceExpressionImpl extends GoExpressionImpl implements GoReferenceExpression {
  public GoReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitReferenceExpression(this);
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    // the last child stands in for an identifier missing after a dot
    return ObjectUtils.notNull(findChildByType(GoTypes.IDENTIFIER), getLastChild());
  }

  @Nullable
  @Override
  public GoQualifier getQualifier() {
    return findChildByClass(GoQualifier.class);
  }

  @Nullable
  @Override
  public GoExpression getExpressionQualifier() {
    // Null when there is no qualifier or when the qualifier is not an expression.
    return ObjectUtils.tryCast(getQualifier(), GoExpression.class);
  }

  @NotNull
  @Override
  public GoTypeParametersAwareReference getReference() {
    PsiElement identifier = getIdentifier();
    // The range is relative to this element: with the element at offset 100 and the identifier at
    // 104 with length 4, the range runs from 4 to 8.
    return new GoTypeParametersAwareReference(this, TextRange.from(identifier.getTextRange().getStartOffset() - getTextRange().getStartOffset(), identifier.getTextLength()));
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return getReference().resolve();
  }

  @Nullable
  @Override
  public GoResolveResult getGoResolveResult(@Nullable ResolveState state) {
    return getReference().resolveWithState(state);
  }
}
