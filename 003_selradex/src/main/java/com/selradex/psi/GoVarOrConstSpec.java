/*
 * One spec of a var or const declaration, typed by its kind of definition: optional type,
 * right-hand expressions and definitions.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstSpec<T extends GoVarOrConstDefinition> extends GoCompositeElement {
  @Nullable
  GoType getType();

  @NotNull
  List<GoExpression> getRightExpressionsList();

  @NotNull
  List<T> getDefinitionList();
}
