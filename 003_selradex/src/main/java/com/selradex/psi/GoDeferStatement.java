/*
 * A statement kind with no members of its own beyond GoStatement.
 */
package com.selradex.psi;

public interface GoDeferStatement extends GoStatement {
}
