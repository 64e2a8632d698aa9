/*
 * Combines ownership of a signature with a name, adding no members.
 */
package com.selradex.psi;

public interface GoNamedSignatureOwner extends GoSignatureOwner, GoNamedElement {
}
