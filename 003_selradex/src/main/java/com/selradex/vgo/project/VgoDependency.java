package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A module of a build list: its import path, the folder holding its files (when there is one) and
 * the Go version its go.mod names.
 */
public interface VgoDependency {
  @NotNull
  String getImportPath();

  @Nullable
  VirtualFile getRoot();

  @Nullable
  String getGoVersion();
}
