/*
 * Type node for a func type, which exposes its signature and sends visitors to visitFunctionType.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionTypeImpl extends GoTypeImpl implements GoFunctionType {
  public GoFunctionTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFunctionType(this);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    // Returns the first direct GoSignature child, or null when none is present.
    return findChildByClass(GoSignature.class);
  }
}
