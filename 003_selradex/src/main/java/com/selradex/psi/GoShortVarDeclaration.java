/*
 * A variable spec kind that GoSimpleStatement looks up among its children.
 */
package com.selradex.psi;

public interface GoShortVarDeclaration extends GoVarSpec {
}
