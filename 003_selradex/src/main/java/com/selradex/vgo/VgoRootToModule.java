package com.selradex.vgo;

import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A module root and the Go module found there; null when none could be made.
 */
public final class VgoRootToModule {
  @NotNull private final VirtualFile myRoot;
  @Nullable private final VgoModule myModule;

  public VgoRootToModule(@NotNull VirtualFile root, @Nullable VgoModule module) {
    myRoot = root;
    myModule = module;
  }

  @NotNull
  public VirtualFile getRoot() {
    return myRoot;
  }

  @Nullable
  public VgoModule getModule() {
    return myModule;
  }

  @Override
  public String toString() {
    return myRoot.getPath() + " -> " + (myModule != null ? myModule.getImportPath() : null);
  }
}
