package com.selradex.psi;

import com.selradex.util.Value;
import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstDefinition extends GoNamedElement {
  /** The constant's value; null for a variable or when it cannot be computed. */
  @Nullable
  Value<?> getValue();

  /** The expression that gives the definition its value: the one at its place in its spec (for a constant, the last spec with expressions). */
  @Nullable
  GoExpression findExpression();
}
