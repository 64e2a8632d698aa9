/*
 * PSI node for one group of parameters that share a type, such as a, b int. It lists the names,
 * the type, and whether the group is variadic.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoParameterDeclarationImpl extends GoCompositeElementImpl implements GoParameterDeclaration {
  public GoParameterDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParameterDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoParamDefinition> getParamDefinitionList() {
    // The list is empty for an unnamed parameter, like the int in func(int).
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoParamDefinition.class);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @Override
  public boolean isVariadic() {
    // The group is variadic exactly when a ... token is a direct child, as in xs ...string.
    return findChildByType(GoTypes.TRIPLE_DOT) != null;
  }
}
