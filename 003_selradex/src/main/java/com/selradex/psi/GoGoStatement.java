/*
 * A statement whose single expression may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoGoStatement extends GoStatement {
  @Nullable
  GoExpression getExpression();
}
