/*
 * An expression built on an inner expression that is never null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public interface GoIndexOrSliceExpr extends GoExpression {
  @NotNull
  GoExpression getExpression();
}
