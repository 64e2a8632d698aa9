/*
 * A definition that may give a Value, or null when there is none.
 */
package com.selradex.psi;

import com.selradex.util.Value;

import org.jetbrains.annotations.Nullable;

public interface GoConstDefinition extends GoVarOrConstDefinition {
  @Nullable
  Value getValue();
}
