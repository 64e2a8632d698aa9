/*
 * An interface with no members of its own; every GoExpression is also one.
 */
package com.selradex.psi;

public interface GoQualifier extends GoCompositeElement {
}
