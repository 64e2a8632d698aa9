/*
 * PSI node for one var spec: its optional declared type, the names it defines and the expressions
 * on the right, each found among its direct children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoVarSpecImpl extends GoCompositeElementImpl implements GoVarSpec {
  public GoVarSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarSpec(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    // The first type child; null when the spec has no declared type.
    return findChildByClass(GoType.class);
  }

  @NotNull
  @Override
  public List<GoExpression> getRightExpressionsList() {
    // Every direct expression child counts as a right-hand expression, in source order, which lets
    // GoVarDefinitionImpl pair names with values by index.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @NotNull
  @Override
  public List<GoVarDefinition> getDefinitionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoVarDefinition.class);
  }
}
