/*
 * An expression kind that adds no members beyond those of GoExpression.
 */
package com.selradex.psi;

public interface GoBuiltinCallExpr extends GoExpression {
}
