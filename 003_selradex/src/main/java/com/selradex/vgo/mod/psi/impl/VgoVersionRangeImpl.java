/*
 * The PSI of a version range, created by VgoTypes.Factory from a parsed node; the list of versions
 * is built by VgoPsiImplUtil.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoVersionRange;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VgoVersionRangeImpl extends ASTWrapperPsiElement implements VgoVersionRange {
  public VgoVersionRangeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<PsiElement> getVersions() {
    return VgoPsiImplUtil.getVersions(this);
  }
}
