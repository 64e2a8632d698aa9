/*
 * Signature element holding optional type parameters, parameters and an optional result; accept
 * dispatches to visitSignature, and each getter returns the first direct child of the requested
 * class.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSignatureImpl extends GoCompositeElementImpl implements GoSignature {
  public GoSignatureImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSignature(this);
  }

  @Nullable
  @Override
  public GoTypeParameters getTypeParameters() {
    return findChildByClass(GoTypeParameters.class);
  }

  @NotNull
  @Override
  public GoParameters getParameters() {
    return findChildByClass(GoParameters.class);
  }

  @Nullable
  @Override
  public GoResult getResult() {
    // Null when the signature has no result child, so callers must check before reading its
    // parameters or type.
    return findChildByClass(GoResult.class);
  }
}
