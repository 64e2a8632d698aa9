package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public interface GoImportSpec extends GoNamedElement {
  boolean isCImport();

  boolean isDot();

  @NotNull
  String getPath();
}
