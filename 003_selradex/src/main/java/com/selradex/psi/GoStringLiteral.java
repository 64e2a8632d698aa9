package com.selradex.psi;

import com.selradex.util.Value;

import org.jetbrains.annotations.Nullable;

public interface GoStringLiteral extends GoExpression {
  /** The string the literal stands for, escapes decoded. */
  @Nullable
  Value<String> getValue();
}
