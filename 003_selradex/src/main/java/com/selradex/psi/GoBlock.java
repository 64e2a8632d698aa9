/*
 * A composite element whose opening and closing braces may each be null.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoBlock extends GoCompositeElement {
  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();
}
