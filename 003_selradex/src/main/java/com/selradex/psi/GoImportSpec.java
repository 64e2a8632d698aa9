package com.selradex.psi;

import com.selradex.psi.impl.GoPackage;
import com.intellij.psi.ResolveState;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportSpec extends GoNamedElement {
  boolean isCImport();

  boolean isDot();

  @NotNull
  String getPath();

  /** The packages the import path names. */
  @NotNull
  Collection<GoPackage> resolve(@Nullable ResolveState state);

  /** The name written before the path (or "."), null when there is none. */
  @Nullable
  String getAlias();
}
