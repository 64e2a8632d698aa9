/*
 * The PSI of a replace directive. The replacement list holds only the direct VgoReplacement
 * children, in text order; nested elements are not searched, and the list is empty when there are
 * no replacements.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoReplaceDirective;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VgoReplaceDirectiveImpl extends ASTWrapperPsiElement implements VgoReplaceDirective {
  public VgoReplaceDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<VgoReplacement> getReplacementList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoReplacement.class);
  }
}
