/*
 * Marker type with no members, extended by type, variable and constant declarations.
 */
package com.selradex.psi;

public interface GoTopLevelDeclaration extends GoCompositeElement {
}
