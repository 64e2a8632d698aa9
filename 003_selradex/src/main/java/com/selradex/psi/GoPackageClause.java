/*
 * A composite element; GoFile reads the package name from its last child.
 */
package com.selradex.psi;

public interface GoPackageClause extends GoCompositeElement {
}
