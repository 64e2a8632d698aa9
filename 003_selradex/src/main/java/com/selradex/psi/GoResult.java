/*
 * Function results given by parameters and by a type, either of which may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoResult extends GoCompositeElement {
  @Nullable
  GoParameters getParameters();

  @Nullable
  GoType getType();
}
