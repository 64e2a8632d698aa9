package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a parameter accepts where no single type says it, as for the arguments of builtin functions.
 */
public interface GoExpectedType {
  /** The type an argument must match, or null when the rule is not one type. */
  @Nullable
  GoType getType();

  @NotNull
  String getPresentationText();

  /** Whether a value of a type (given by typeOwner, passed with ... when variadic) may stand where this is expected. */
  @NotNull
  GoTypeCheckResult checkCompatibleWith(@Nullable GoType type, @Nullable GoTypeOwner typeOwner, boolean strict, boolean variadic,
                                        @Nullable ResolveState state);

  boolean isVariadic();
}
