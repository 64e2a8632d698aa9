package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoAssignmentStatement extends GoStatement {
  /** The expressions right of the operator. */
  @NotNull
  List<GoExpression> getExpressionList();

  @NotNull
  GoLeftHandExprList getLeftHandExprList();
}
