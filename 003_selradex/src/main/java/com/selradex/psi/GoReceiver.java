/*
 * A named element whose type may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoReceiver extends GoNamedElement {
  @Nullable
  GoType getType();
}
