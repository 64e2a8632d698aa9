/*
 * Type switch guard element that, beyond wrapping its node, only routes GoVisitorBase visitors to
 * visitTypeSwitchGuard.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTypeSwitchGuardImpl extends GoCompositeElementImpl implements GoTypeSwitchGuard {
  public GoTypeSwitchGuardImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeSwitchGuard(this);
  }
}
