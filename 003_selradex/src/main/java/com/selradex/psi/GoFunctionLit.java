/*
 * An expression that also owns a signature, like a function declaration.
 */
package com.selradex.psi;

public interface GoFunctionLit extends GoExpression, GoSignatureOwner {
}
