/*
 * The PSI of a go directive, giving its version token as an element and its version as a string.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface VgoGoVersionDirective extends PsiElement {
  @Nullable
  PsiElement getGoVersion();

  @Nullable
  String getVersion();
}
