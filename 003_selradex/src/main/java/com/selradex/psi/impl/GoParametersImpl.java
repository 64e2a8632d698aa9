/*
 * PSI node for a parameter list in parentheses; it gives its groups and flattens their names into
 * one list.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class GoParametersImpl extends GoCompositeElementImpl implements GoParameters {
  public GoParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParameters(this);
  }

  @NotNull
  @Override
  public List<GoParameterDeclaration> getParameterDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoParameterDeclaration.class);
  }

  @NotNull
  @Override
  public List<GoParamDefinition> getDefinitionList() {
    List<GoParamDefinition> result = new ArrayList<>();
    // Names keep source order across groups: (a, b int, c string) gives a, b, c. Groups without
    // names, as in (int, string), contribute nothing, so this list may be shorter than the
    // parameter count.
    for (GoParameterDeclaration declaration : getParameterDeclarationList()) result.addAll(declaration.getParamDefinitionList());
    return result;
  }
}
