/*
 * Extends GoVarSpecImpl and shares all of its behaviour, changing only visitor dispatch, so
 * visitors receive visitShortVarDeclaration instead of the parent class's callback.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoShortVarDeclarationImpl extends GoVarSpecImpl implements GoShortVarDeclaration {
  public GoShortVarDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitShortVarDeclaration(this);
  }
}
