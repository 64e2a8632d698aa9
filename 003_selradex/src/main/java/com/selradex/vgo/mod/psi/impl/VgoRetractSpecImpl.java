/*
 * The PSI of one retract entry, created by VgoTypes.Factory from a parsed node. The identifier,
 * string and raw string getters each return the first direct child of that token type, or null.
 * The version element is computed by VgoPsiImplUtil.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoRetractSpecImpl extends ASTWrapperPsiElement implements VgoRetractSpec {
  public VgoRetractSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return findChildByType(VgoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public PsiElement getString() {
    return findChildByType(VgoTypes.STRING);
  }

  @Nullable
  @Override
  public PsiElement getRawString() {
    return findChildByType(VgoTypes.RAW_STRING);
  }

  @Nullable
  @Override
  public PsiElement getVersion() {
    return VgoPsiImplUtil.getVersion(this);
  }
}
