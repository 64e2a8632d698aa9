/*
 * PSI node for the braced body of a composite literal. It dispatches to the visitor's
 * literal-value method and lists its element children in source order.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoElement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class GoLiteralValueImpl extends GoCompositeElementImpl implements GoLiteralValue {
  public GoLiteralValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitLiteralValue(this);
  }

  @NotNull
  @Override
  public List<GoElement> getElementList() {
    // Only direct children are listed, so elements of nested literal values are not included; an
    // empty body gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoElement.class);
  }
}
