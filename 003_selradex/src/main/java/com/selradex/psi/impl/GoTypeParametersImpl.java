/*
 * Bracketed type parameter list returned by both GoSignatureImpl and GoSpecTypeImpl, made of
 * declaration groups; accept dispatches to visitTypeParameters.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoTypeParametersImpl extends GoCompositeElementImpl implements GoTypeParameters {
  public GoTypeParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeParameters(this);
  }

  @NotNull
  @Override
  public List<GoTypeParameterDeclaration> getTypeParameterDeclarationList() {
    // Returns groups rather than definitions; individual parameters are reached through each
    // group's getTypeParamDefinitionList.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeParameterDeclaration.class);
  }
}
