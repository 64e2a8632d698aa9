/*
 * A statement listing its expressions; the list may be empty but is never null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GoReturnStatement extends GoStatement {
  @NotNull
  List<GoExpression> getExpressionList();
}
