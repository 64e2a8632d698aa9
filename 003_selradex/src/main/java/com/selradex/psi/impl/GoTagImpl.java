/*
 * Wraps a tag node around one string literal; accept routes visitors to visitTag, and the literal
 * is fetched as a required child.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoTag;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTagImpl extends GoCompositeElementImpl implements GoTag {
  public GoTagImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTag(this);
  }

  @NotNull
  @Override
  public GoStringLiteral getStringLiteral() {
    // Fails rather than returning null if the tag holds no string literal.
    return findNotNullChildByClass(GoStringLiteral.class);
  }
}
