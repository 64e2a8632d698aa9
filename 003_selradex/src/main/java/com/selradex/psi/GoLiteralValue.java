/*
 * A composite element listing its elements; the list is never null but may be empty.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GoLiteralValue extends GoCompositeElement {
  @NotNull
  List<GoElement> getElementList();
}
