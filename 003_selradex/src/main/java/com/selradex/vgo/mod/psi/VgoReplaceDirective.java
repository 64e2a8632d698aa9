/*
 * The PSI of a replace directive, giving its replacement entries in text order.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface VgoReplaceDirective extends PsiElement {
  @NotNull
  List<VgoReplacement> getReplacementList();
}
