/*
 * An expression whose type, type reference, type arguments and literal value may each be null, so
 * callers must check every one.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoCompositeLit extends GoExpression {
  @Nullable
  GoType getType();

  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();

  @Nullable
  GoTypeArguments getTypeArguments();

  @Nullable
  GoLiteralValue getLiteralValue();
}
