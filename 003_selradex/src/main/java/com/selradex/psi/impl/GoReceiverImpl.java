/*
 * A method receiver node whose type is its first GoType child; getGoTypeInner returns that child
 * as is, so the receiver's type does not depend on the resolve state passed in.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoReceiverImpl extends GoNamedElementImpl implements GoReceiver {
  public GoReceiverImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitReceiver(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    // Null when no type is written in the receiver.
    return findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    return getType();
  }
}
