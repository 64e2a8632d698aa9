/*
 * Implements the syntax-tree element for a Go type parameter, built either from a stub or from a
 * parsed node. It exposes the parameter's identifier and constraint type, and routes visitors to
 * the type-parameter callback.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoVisitorBase;
import com.selradex.stubs.GoTypeStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeParameterImpl extends GoTypeImpl implements GoTypeParameter {
  public GoTypeParameterImpl(@NotNull GoTypeStub stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public GoTypeParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeParameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of the Go visitor type get the type-parameter callback; any other visitor falls
    // back to the generic element dispatch.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    // The identifier child is required; notNullChild enforces that it exists.
    return notNullChild(findChildByType(GoTypes.IDENTIFIER));
  }

  @Nullable
  @Override
  public GoType getConstraintType() {
    return GoPsiImplUtil.getConstraintType(this);
  }

  @Nullable
  @Override
  public PsiElement resolve(@Nullable ResolveState state) {
    // A type parameter resolves to its enclosing parent element, not to a separate declaration.
    return getParent();
  }
}
