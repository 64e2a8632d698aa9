/*
 * A composite element holding a GoValue that may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoElement extends GoCompositeElement {
  @Nullable
  GoValue getValue();
}
