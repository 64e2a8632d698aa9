/*
 * The PSI of one replace entry, created by VgoTypes.Factory from a parsed node.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class VgoReplacementImpl extends ASTWrapperPsiElement implements VgoReplacement {
  public VgoReplacementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The spec after "=>"; null while it is missing. */
  @Nullable
  @Override
  public VgoModuleSpec getTarget() {
    // The first direct spec is the module being replaced and the second is the target, so with
    // only the left side typed the list has one element. Example: in a => ../a the specs are a and
    // ../a, and the result is ../a.
    List<VgoModuleSpec> specs = PsiTreeUtil.getChildrenOfTypeAsList(this, VgoModuleSpec.class);
    return specs.size() < 2 ? null : specs.get(1);
  }
}
