/*
 * Base class for type elements, built either from a stub or from an AST node. Language visitors
 * are routed to visitType and all other visitors to the platform. Optional type arguments and a
 * type reference child are exposed, resolution delegates to that reference, and the underlying
 * type comes from GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.selradex.stubs.GoTypeStub;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeImpl extends StubBasedPsiElementBase<GoTypeStub> implements GoType {
  public GoTypeImpl(@NotNull GoTypeStub stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public GoTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Subclasses override the GoVisitorBase overload, so this cast sends language visitors to
    // their specific callback; any other visitor gets the platform's default handling.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public String getPresentationText() {
    // The full source text of the type; subclasses such as GoSpecTypeImpl narrow it.
    return getText();
  }

  @Nullable
  @Override
  public GoTypeArguments getTypeArguments() {
    return findChildByClass(GoTypeArguments.class);
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return findChildByClass(GoTypeReferenceExpression.class);
  }

  @NotNull
  @Override
  public GoType getUnderlyingType(@Nullable ResolveState state) {
    return GoPsiImplUtil.getUnderlyingType(this, state);
  }

  @Nullable
  @Override
  public PsiElement resolve(@Nullable ResolveState state) {
    GoTypeReferenceExpression reference = getTypeReferenceExpression();
    // Resolves to null when the type has no direct GoTypeReferenceExpression child.
    return reference != null ? reference.resolve(state) : null;
  }

  @NotNull
  @Override
  public GoInstantiatedElement toInstantiated() {
    // Wrapped as not instantiated, so no type argument substitution is applied here.
    return GoInstantiatedElement.Companion.notInstantiated(this);
  }
}
