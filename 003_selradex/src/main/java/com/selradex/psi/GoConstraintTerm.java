/*
 * A constraint term: a type that may be null, and whether it carries a tilde.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoConstraintTerm extends GoCompositeElement {
  boolean hasTilde();

  @Nullable
  GoType getType();
}
