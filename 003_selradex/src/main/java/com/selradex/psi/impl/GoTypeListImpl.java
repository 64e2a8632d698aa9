package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class GoTypeListImpl extends GoTypeImpl implements GoTypeList {
  public GoTypeListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<GoType> getTypeList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoType.class);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeList(this);
  }
}
