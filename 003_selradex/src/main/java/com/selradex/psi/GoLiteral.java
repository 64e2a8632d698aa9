/*
 * An expression kind with no members of its own.
 */
package com.selradex.psi;

public interface GoLiteral extends GoExpression {
}
