package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoTypeSpec extends GoNamedElement {
  @NotNull
  GoSpecType getSpecType();

  boolean isTypeAlias();

  @NotNull
  List<GoMethodDeclaration> getMethods();
}
