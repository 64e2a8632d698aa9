/*
 * Type arguments node, giving the list of type nodes it contains.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoTypeArguments extends GoCompositeElement {
  @NotNull
  List<GoType> getTypes();
}
