/*
 * Name element of a type reference, which may be qualified through a nested reference child.
 * Resolution goes through a new GoTypeParametersAwareTypeReference on each call. resolveType turns
 * the target into a type: the spec's GoSpecType for a type declaration, the GoTypeParameter for a
 * type parameter, and null otherwise. GoTypeImpl.resolve and GoTypeUtil.resolveNamedType build on
 * it.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeSpec;
import com.selradex.GoTypes;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeReferenceExpressionImpl extends GoCompositeElementImpl implements GoTypeReferenceExpression {
  public GoTypeReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeReferenceExpression(this);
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
    // The qualifier is the nested reference expression child; the identifier belongs to this node,
    // so for pkg.T the qualifier holds pkg and the identifier is T.
    return findChildByClass(GoTypeReferenceExpression.class);
  }

  @Nullable
  @Override
  public StubElement<?> getStub() {
    // Go elements are always built from the tree
    return null;
  }

  @NotNull
  @Override
  public GoTypeParametersAwareTypeReference getReference() {
    // A new reference object is created on every call, and this element keeps no reference of its
    // own.
    return new GoTypeParametersAwareTypeReference(this);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return getReference().resolve();
  }

  @Nullable
  @Override
  public PsiElement resolve(@Nullable ResolveState state) {
    // The state may carry a substitution; a null result gives null rather than an exception.
    GoResolveResult result = getReference().resolveWithState(state);
    return result != null ? result.getElement() : null;
  }

  @Nullable
  @Override
  public GoType resolveType(@Nullable ResolveState state) {
    PsiElement target = resolve(state);
    // An alias spec also yields its GoSpecType here; following the alias is left to callers such
    // as GoTypeUtil.resolveNamedType.
    if (target instanceof GoTypeSpec) return ((GoTypeSpec)target).getSpecType();
    return target instanceof GoTypeParamDefinition ? ((GoTypeParamDefinition)target).getTypeParameter() : null;
  }
}
