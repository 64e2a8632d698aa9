/*
 * Named definition of a type parameter, tied to its required type parameter node.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public interface GoTypeParamDefinition extends GoNamedElement {
  @NotNull
  GoTypeParameter getTypeParameter();
}
