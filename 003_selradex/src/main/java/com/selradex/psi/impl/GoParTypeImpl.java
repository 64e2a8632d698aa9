/*
 * PSI node for a parenthesized type such as (*T); getType yields the single type inside the
 * parentheses, or null when the parser found none.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoParTypeImpl extends GoTypeImpl implements GoParType {
  public GoParTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
