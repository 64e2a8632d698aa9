/*
 * PSI node for a map type such as map[K]V. It gives access to the map keyword, the brackets and
 * the two nested types by their position.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMapTypeImpl extends GoTypeImpl implements GoMapType {
  public GoMapTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMapType(this);
  }

  @NotNull
  @Override
  public List<GoType> getTypeList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoType.class);
  }

  @Nullable
  @Override
  public PsiElement getLbrack() {
    return findChildByType(GoTypes.LBRACK);
  }

  @Nullable
  @Override
  public PsiElement getRbrack() {
    return findChildByType(GoTypes.RBRACK);
  }

  @NotNull
  @Override
  public PsiElement getMap() {
    return findNotNullChildByType(GoTypes.MAP);
  }

  @Nullable
  @Override
  public GoType getKeyType() {
    // The key is the first type child: in map[string][]int it is string; with no type children the
    // key is null.
    List<GoType> types = getTypeList();
    return types.isEmpty() ? null : types.get(0);
  }

  @Nullable
  @Override
  public GoType getValueType() {
    // The value is the second type child, []int in the example; while the code is incomplete and
    // has fewer than two types, it is null.
    List<GoType> types = getTypeList();
    return types.size() < 2 ? null : types.get(1);
  }
}
