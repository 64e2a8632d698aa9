/*
 * PSI node for a basic literal, such as a number or a rune, which accepts a visitor through the
 * literal visit method.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoLiteralImpl extends GoExpressionImpl implements GoLiteral {
  public GoLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitLiteral(this);
  }
}
