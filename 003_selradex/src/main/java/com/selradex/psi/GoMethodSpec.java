/*
 * A named signature owner that may also carry a type reference and type arguments.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoMethodSpec extends GoNamedSignatureOwner {
  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();

  @Nullable
  GoTypeArguments getTypeArguments();
}
