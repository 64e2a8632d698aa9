/*
 * A named element whose getName narrows the inherited result to non-null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public interface GoFieldDefinition extends GoNamedElement {
  @NotNull
  String getName();
}
