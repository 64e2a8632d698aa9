package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportSpec extends GoNamedElement {
  boolean isCImport();

  boolean isDot();

  @NotNull
  String getPath();

  /** The name written before the path (or "."), null when there is none. */
  @Nullable
  String getAlias();
}
