/*
 * A type with an element type that may be null, a direction that is never null, and a keyword
 * element that may be absent.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoChannelType extends GoType {
  @Nullable
  GoType getType();

  @NotNull
  GoPsiImplUtil.ChannelDirection getDirection();

  /** The chan keyword. */
  @Nullable
  PsiElement getChan();
}
