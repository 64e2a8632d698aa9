/*
 * An expression made of a callee expression and an argument list, neither of which is null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public interface GoCallExpr extends GoExpression {
  @NotNull
  GoExpression getExpression();

  @NotNull
  GoArgumentList getArgumentList();
}
