/*
 * The PSI of a use directive. Its module specs are its direct VgoModuleSpec children in text
 * order, and a non-null left parenthesis marks the block form. VgoMergeUseDirectivesFix reads each
 * directive's specs this way, and VgoElementFactory builds new directives of this type.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoUseDirective;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class VgoUseDirectiveImpl extends ASTWrapperPsiElement implements VgoUseDirective {
  public VgoUseDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<VgoModuleSpec> getModuleSpecList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoModuleSpec.class);
  }

  @Nullable
  @Override
  public PsiElement getLparen() {
    return findChildByType(VgoTypes.LPAREN);
  }
}
