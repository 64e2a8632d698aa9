/*
 * Elements that may declare type parameters; getTypeParameters may return null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoTypeParametersOwner extends GoCompositeElement {
  @Nullable
  GoTypeParameters getTypeParameters();
}
