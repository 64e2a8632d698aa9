/*
 * PSI node for a file's package clause; it only dispatches the visitor to its package-clause visit
 * method.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoPackageClauseImpl extends GoCompositeElementImpl implements GoPackageClause {
  public GoPackageClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitPackageClause(this);
  }
}
