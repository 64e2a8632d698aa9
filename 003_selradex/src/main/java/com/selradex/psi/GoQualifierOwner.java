/*
 * A composite element that may have a qualifier, which is null when absent.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoQualifierOwner extends GoCompositeElement {
  @Nullable
  GoQualifier getQualifier();
}
