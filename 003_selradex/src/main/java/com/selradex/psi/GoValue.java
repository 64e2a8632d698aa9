/*
 * Value node that holds at most one expression, or null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoValue extends GoCompositeElement {
  @Nullable
  GoExpression getExpression();
}
