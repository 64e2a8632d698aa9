/*
 * A function-or-method declaration that adds a receiver and a receiver type, both of which may be
 * null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoMethodDeclaration extends GoFunctionOrMethodDeclaration {
  @Nullable
  GoReceiver getReceiver();

  @Nullable
  GoType getReceiverType();
}
