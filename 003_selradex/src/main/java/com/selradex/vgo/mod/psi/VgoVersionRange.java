/*
 * A bracketed version range, such as a retract directive takes.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface VgoVersionRange extends PsiElement {
  @NotNull
  List<PsiElement> getVersions();
}
