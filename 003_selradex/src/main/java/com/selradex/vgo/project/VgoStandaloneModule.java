package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * A module with a build list of its own.
 */
public class VgoStandaloneModule extends VgoModule {
  @NotNull private final Collection<VgoDependency> myDependencies;

  public VgoStandaloneModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion,
                             @NotNull Collection<VgoDependency> dependencies) {
    super(root, importPath, goVersion);
    myDependencies = dependencies;
  }

  /** A module whose dependencies are not known (`go list` failed). */
  public VgoStandaloneModule(@NotNull VirtualFile root, @NotNull String name) {
    this(root, name, null, List.of());
  }

  @NotNull
  @Override
  public Collection<VgoDependency> getDependencies() {
    return myDependencies;
  }
}
