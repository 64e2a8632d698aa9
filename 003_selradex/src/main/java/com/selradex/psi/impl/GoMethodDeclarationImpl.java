/*
 * PSI node for a method declaration with a receiver, a signature and an optional body. Its Go type
 * is a function type built over the declaration itself.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMethodDeclarationImpl extends GoNamedElementImpl implements GoMethodDeclaration {
  public GoMethodDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMethodDeclaration(this);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }

  @Nullable
  @Override
  public GoBlock getBlock() {
    return findChildByClass(GoBlock.class);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    // The function type is returned for every declaration, whether or not a signature was parsed.
    return new GoLightType.LightFunctionType(this);
  }

  @Nullable
  @Override
  public GoReceiver getReceiver() {
    return findChildByClass(GoReceiver.class);
  }

  @Nullable
  @Override
  public GoType getReceiverType() {
    // This is the receiver's type as written, so func (l *List) Len() gives *List with the pointer
    // kept; without a receiver it is null.
    GoReceiver receiver = getReceiver();
    return receiver != null ? receiver.getType() : null;
  }
}
