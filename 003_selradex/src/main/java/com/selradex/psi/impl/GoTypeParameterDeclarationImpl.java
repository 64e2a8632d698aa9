/*
 * Groups type parameter definitions with at most one constraint element read from its children;
 * accept dispatches to visitTypeParameterDeclaration.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeParameterDeclarationImpl extends GoCompositeElementImpl implements GoTypeParameterDeclaration {
  public GoTypeParameterDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeParameterDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoTypeParamDefinition> getTypeParamDefinitionList() {
    // Direct definition children in source order; all of them fall under the single constraint
    // returned by getConstraintElem.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeParamDefinition.class);
  }

  @Nullable
  @Override
  public GoConstraintElem getConstraintElem() {
    // Null when the group has no constraint child.
    return findChildByClass(GoConstraintElem.class);
  }
}
