/*
 * PSI implementation of a call's argument list: its expressions and whether it contains a
 * triple-dot token.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoArgumentListImpl extends GoCompositeElementImpl implements GoArgumentList {
  public GoArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitArgumentList(this);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    // Direct expression children only, in source order; expressions nested inside arguments are
    // not listed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @Override
  public boolean isVariadic() {
    // True as soon as any TRIPLE_DOT child exists; its position among the arguments is not
    // checked.
    return findChildByType(GoTypes.TRIPLE_DOT) != null;
  }
}
