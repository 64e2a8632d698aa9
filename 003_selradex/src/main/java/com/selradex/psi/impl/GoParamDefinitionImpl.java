/*
 * PSI node for one parameter name. It reads the variadic flag and the declared type from the
 * enclosing parameter declaration, which it expects as its parent.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoParamDefinitionImpl extends GoNamedElementImpl implements GoParamDefinition {
  public GoParamDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParamDefinition(this);
  }

  @Override
  public boolean isVariadic() {
    return ((GoParameterDeclaration)getParent()).isVariadic();
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    GoType type = ((GoParameterDeclaration)getParent()).getType();
    // A variadic parameter is a slice inside the function: xs ...int has the type []int. Without a
    // declared type the result is null.
    return type != null && isVariadic() ? new GoLightType.LightSliceType(type) : type;
  }
}
