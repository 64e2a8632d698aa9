package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoAnonymousFieldDefinition extends GoNamedElement {
  /** The name of the embedded type, without its package and type arguments. */
  @Nullable
  String getName();
}
