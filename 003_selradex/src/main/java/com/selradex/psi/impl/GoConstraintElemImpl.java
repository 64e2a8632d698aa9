/*
 * PSI node for one element of a type constraint, which sends visitors to visitConstraintElem and
 * lists its terms.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoConstraintElemImpl extends GoCompositeElementImpl implements GoConstraintElem {
  public GoConstraintElemImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstraintElem(this);
  }

  @NotNull
  @Override
  public List<GoConstraintTerm> getConstraintTermList() {
    // Returns the direct GoConstraintTerm children in source order, or an empty list when none are
    // parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstraintTerm.class);
  }
}
