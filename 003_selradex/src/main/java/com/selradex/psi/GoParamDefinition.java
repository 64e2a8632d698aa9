/*
 * A named element that reports whether it is variadic.
 */
package com.selradex.psi;

public interface GoParamDefinition extends GoNamedElement {
  boolean isVariadic();
}
