/*
 * The common interface of statement kinds, with no members of its own.
 */
package com.selradex.psi;

public interface GoStatement extends GoCompositeElement {
}
