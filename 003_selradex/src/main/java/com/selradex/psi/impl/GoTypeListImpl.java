/*
 * Type element that holds several types as one and exposes them as a list;
 * GoTypeUtil.getListOfTypesFromTypeList unpacks it and treats any other type as a single-element
 * list.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeListImpl extends GoTypeImpl implements GoTypeList {
  public GoTypeListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeList(this);
  }

  @NotNull
  @Override
  public List<GoType> getTypeList() {
    // Direct GoType children in source order.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoType.class);
  }
}
