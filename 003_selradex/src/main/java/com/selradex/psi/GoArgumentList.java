package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoArgumentList extends GoCompositeElement {
  @NotNull
  List<GoExpression> getExpressionList();

  /** Whether the last argument is spread with {@code ...}. */
  boolean isVariadic();
}
