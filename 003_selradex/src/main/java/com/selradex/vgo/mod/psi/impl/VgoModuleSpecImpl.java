/*
 * The PSI of a module spec, created by VgoTypes.Factory from a parsed node. The identifier, the
 * version and the file references are all computed by VgoPsiImplUtil. The references are what
 * VgoAnnotator.resolveFileReference reads, taking the last one as the folder or file the path
 * leads to.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoModuleSpecImpl extends ASTWrapperPsiElement implements VgoModuleSpec {
  public VgoModuleSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    return VgoPsiImplUtil.getIdentifier(this);
  }

  @Nullable
  @Override
  public PsiElement getModuleVersion() {
    return VgoPsiImplUtil.getModuleVersion(this);
  }

  @Override
  public FileReference @NotNull [] getReferences() {
    return VgoPsiImplUtil.getReferences(this);
  }
}
