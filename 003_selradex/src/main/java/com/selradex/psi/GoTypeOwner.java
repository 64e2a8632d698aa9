/*
 * Elements that carry a Go type, with a default that derives the underlying type.
 */
package com.selradex.psi;

import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.Nullable;

public interface GoTypeOwner extends GoCompositeElement {
  @Nullable
  GoType getGoType(@Nullable ResolveState state);

  @Nullable
  default GoType getGoUnderlyingType(@Nullable ResolveState state) {
    // Null when the element has no type; otherwise the same resolve state is passed on to
    // getUnderlyingType.
    GoType type = getGoType(state);
    return type != null ? type.getUnderlyingType(state) : null;
  }
}
