/*
 * A named element with a type and a type reference expression, each possibly null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoAnonymousFieldDefinition extends GoNamedElement {
  @Nullable
  GoType getType();

  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();
}
