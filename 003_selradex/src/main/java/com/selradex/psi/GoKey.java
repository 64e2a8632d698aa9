/*
 * A composite element kind with no members of its own.
 */
package com.selradex.psi;

public interface GoKey extends GoCompositeElement {
}
