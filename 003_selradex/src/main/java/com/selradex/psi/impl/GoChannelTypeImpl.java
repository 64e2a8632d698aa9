/*
 * PSI implementation of a channel type, giving its element type and a direction read from where
 * the arrow token sits.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoChannelTypeImpl extends GoTypeImpl implements GoChannelType {
  public GoChannelTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitChannelType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @NotNull
  @Override
  public GoPsiImplUtil.ChannelDirection getDirection() {
    PsiElement arrow = findChildByType(GoTypes.ARROW);
    // No arrow, as in chan T, means both directions.
    if (arrow == null) return GoPsiImplUtil.ChannelDirection.BIDIRECTIONAL;
    // An arrow as the first child, as in <-chan T, means receive; an arrow after chan, as in
    // chan<- T, means send.
    return arrow == getFirstChild() ? GoPsiImplUtil.ChannelDirection.RECEIVE : GoPsiImplUtil.ChannelDirection.SEND;
  }

  @Nullable
  @Override
  public PsiElement getChan() {
    // Null when the chan keyword token is absent.
    return findChildByType(GoTypes.CHAN);
  }
}
