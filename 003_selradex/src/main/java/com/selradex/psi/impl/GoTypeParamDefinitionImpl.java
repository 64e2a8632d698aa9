/*
 * Named element for one type parameter whose name and type both come from its single
 * GoTypeParameter child, so the definition and the parameter stay in step. GoTypeArgumentsImpl and
 * GoTypeReferenceExpressionImpl read that child as a GoType.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeParamDefinitionImpl extends GoNamedElementImpl implements GoTypeParamDefinition {
  public GoTypeParamDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeParamDefinition(this);
  }

  @NotNull
  @Override
  public GoTypeParameter getTypeParameter() {
    return findNotNullChildByClass(GoTypeParameter.class);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    // The identifier lives on the child, not on this node.
    return getTypeParameter().getIdentifier();
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    // The type of the definition is the parameter element itself, whatever the state.
    return getTypeParameter();
  }
}
