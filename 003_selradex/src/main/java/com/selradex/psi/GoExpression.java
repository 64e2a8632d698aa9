/*
 * Every expression is both a GoTypeOwner and a GoQualifier, and it adds no members.
 */
package com.selradex.psi;

public interface GoExpression extends GoTypeOwner, GoQualifier {
}
