/*
 * PSI node that wraps an optional value child and sends visitors to visitElement.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoElement;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoElementImpl extends GoCompositeElementImpl implements GoElement {
  public GoElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitElement(this);
  }

  @Nullable
  @Override
  public GoValue getValue() {
    // Returns the first direct GoValue child, or null when there is none, so callers must handle
    // null.
    return findChildByClass(GoValue.class);
  }
}
