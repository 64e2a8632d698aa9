/*
 * An element whose signature may be null, so callers check it before use.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoSignatureOwner extends GoCompositeElement {
  @Nullable
  GoSignature getSignature();
}
