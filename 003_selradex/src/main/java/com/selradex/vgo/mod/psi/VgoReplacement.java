package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * One {@code source => target} entry of a replace directive.
 */
public interface VgoReplacement extends PsiElement {
  @Nullable
  VgoModuleSpec getTarget();
}
