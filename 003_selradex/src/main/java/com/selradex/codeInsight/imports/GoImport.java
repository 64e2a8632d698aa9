package com.selradex.codeInsight.imports;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An import of a Go file: the path, and the name written before it (an identifier, "_" or "."), if any.
 */
public final class GoImport {
  private final String myAlias;
  private final String myImportPath;

  public GoImport(@Nullable String alias, @NotNull String importPath) {
    myAlias = alias;
    myImportPath = importPath;
  }

  @Nullable
  public String getAlias() {
    return myAlias;
  }

  @NotNull
  public String getImportPath() {
    return myImportPath;
  }
}
