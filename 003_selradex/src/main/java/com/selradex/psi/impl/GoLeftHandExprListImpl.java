/*
 * PSI node for a left-hand expression list, which exposes its expressions and sends visitors to
 * visitLeftHandExprList.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoLeftHandExprListImpl extends GoCompositeElementImpl implements GoLeftHandExprList {
  public GoLeftHandExprListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    // Returns the direct expression children in source order, or an empty list when none are
    // parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitLeftHandExprList(this);
  }
}
