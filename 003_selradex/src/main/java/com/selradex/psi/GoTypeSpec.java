package com.selradex.psi;

import com.intellij.psi.ResolveState;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeSpec extends GoNamedElement {
  @NotNull
  GoSpecType getSpecType();

  boolean isTypeAlias();

  @NotNull
  List<GoMethodDeclaration> getMethods();

  /** The type the spec declares, before its type is cached. */
  @Nullable
  GoType getGoTypeInner(@Nullable ResolveState state);
}
