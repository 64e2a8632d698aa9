/*
 * PSI node for a key that adds no accessors and only sends visitors to visitKey.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoKey;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoKeyImpl extends GoCompositeElementImpl implements GoKey {
  public GoKeyImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitKey(this);
  }
}
