/*
 * Groups parameter definitions with one type that may be null, and reports whether the declaration
 * is variadic.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoParameterDeclaration extends GoCompositeElement {
  @NotNull
  List<GoParamDefinition> getParamDefinitionList();

  @Nullable
  GoType getType();

  boolean isVariadic();
}
