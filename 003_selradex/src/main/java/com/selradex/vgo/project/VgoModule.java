/*
 * Holds the root folder, import path and optional Go version of a main Go module, all fixed at
 * construction. Subclasses supply the dependency list.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A main module: a folder with a go.mod, on its own or in a workspace.
 */
public abstract class VgoModule implements VgoDependency, VgoDependencyListSource {
  @NotNull private final VirtualFile myRoot;
  @NotNull private final String myImportPath;
  /**
   * Null when no Go version is known. The short constructor of the standalone subclass passes null
   * here.
   */
  @Nullable private final String myGoVersion;

  protected VgoModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion) {
    myRoot = root;
    myImportPath = importPath;
    myGoVersion = goVersion;
  }

  @NotNull
  @Override
  public VirtualFile getRoot() {
    return myRoot;
  }

  @NotNull
  @Override
  public String getImportPath() {
    return myImportPath;
  }

  @Nullable
  @Override
  public String getGoVersion() {
    return myGoVersion;
  }

  /**
   * findChild looks only at the direct children of the root, so a vendor entry deeper down does
   * not count.
   */
  public boolean hasVendor() {
    return myRoot.findChild("vendor") != null;
  }
}
