/*
 * Named struct field node whose type comes from its enclosing declaration.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFieldDefinitionImpl extends GoNamedElementImpl implements GoFieldDefinition {
  public GoFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldDefinition(this);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    // All names in one declaration share a single type, so each definition asks its parent; the
    // parent must be a GoFieldDeclaration for the cast to succeed.
    return ((GoFieldDeclaration)getParent()).getType();
  }
}
