/*
 * A statement kind with no members of its own.
 */
package com.selradex.psi;

public interface GoSendStatement extends GoStatement {
}
