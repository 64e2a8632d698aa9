/*
 * A type that also owns a signature, with no further members.
 */
package com.selradex.psi;

public interface GoFunctionType extends GoType, GoSignatureOwner {
}
