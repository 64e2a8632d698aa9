/*
 * A use directive, whose module specs VgoReferenceSet always treats as folder paths.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface VgoUseDirective extends PsiElement {
  @NotNull
  List<VgoModuleSpec> getModuleSpecList();

  @Nullable
  PsiElement getLparen();
}
