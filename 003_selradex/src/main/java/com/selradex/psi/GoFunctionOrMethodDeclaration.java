/*
 * A named signature owner whose body may be null; getResult reads the result through the
 * signature, giving null when either of them is missing.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoFunctionOrMethodDeclaration extends GoTopLevelDeclaration, GoNamedSignatureOwner {
  @Nullable
  GoBlock getBlock();

  @Nullable
  default GoResult getResult() {
    GoSignature signature = getSignature();
    return signature != null ? signature.getResult() : null;
  }
}
