package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoCallExpr extends GoExpression {
  @NotNull
  GoExpression getExpression();

  @Nullable
  GoArgumentList getArgumentList();
}
