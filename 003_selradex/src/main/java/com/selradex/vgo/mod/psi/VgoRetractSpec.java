/*
 * The PSI of one retract entry, giving its identifier, string or raw string token and its version
 * element.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface VgoRetractSpec extends PsiElement {
  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getString();

  @Nullable
  PsiElement getRawString();

  @Nullable
  PsiElement getVersion();
}
