/*
 * The PSI of a module directive: a named element that gives the identifier, string or raw string
 * token it may hold, plus a combined getter and a name identifier.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

public interface VgoModuleDirective extends PsiNamedElement {
  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getString();

  @Nullable
  PsiElement getRawString();

  @Nullable
  PsiElement getIdentifierOrString();

  @Nullable
  PsiElement getNameIdentifier();
}
