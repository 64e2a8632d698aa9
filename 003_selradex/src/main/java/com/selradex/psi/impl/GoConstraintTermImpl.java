/*
 * PSI node for one constraint term: an optional tilde token followed by a type.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConstraintTermImpl extends GoCompositeElementImpl implements GoConstraintTerm {
  public GoConstraintTermImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstraintTerm(this);
  }

  @Override
  public boolean hasTilde() {
    // True only when a TILDE token is a direct child, so ~int gives true and a bare int gives
    // false.
    return findChildByType(GoTypes.TILDE) != null;
  }

  @Nullable
  @Override
  public GoType getType() {
    // Null when the term has no parsed type child.
    return findChildByClass(GoType.class);
  }
}
