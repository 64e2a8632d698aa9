/*
 * PSI node for one line of an interface body. The line is either a method with a signature, or an
 * embedded type given by a type reference and optional type arguments.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMethodSpecImpl extends GoNamedElementImpl implements GoMethodSpec {
  public GoMethodSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMethodSpec(this);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return findChildByClass(GoTypeReferenceExpression.class);
  }

  @Nullable
  @Override
  public GoTypeArguments getTypeArguments() {
    return findChildByClass(GoTypeArguments.class);
  }

  @Nullable
  @Override
  protected GoType getGoTypeInner(@Nullable ResolveState state) {
    // Only a method has a type; an embedded interface or constraint such as io.Reader has no
    // signature and gets null here.
    return getSignature() != null ? new GoLightType.LightFunctionType(this) : null;
  }
}
