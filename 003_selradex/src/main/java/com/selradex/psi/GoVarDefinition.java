/*
 * Variable definition: a variable-or-constant definition that adds no members.
 */
package com.selradex.psi;

public interface GoVarDefinition extends GoVarOrConstDefinition {
}
