package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * What has a build list of its own: a module, or a workspace.
 */
public interface VgoDependencyListSource {
  @NotNull
  VirtualFile getRoot();

  /** The dependencies, main modules left out. */
  @NotNull
  Collection<VgoDependency> getDependencies();

  /**
   * The dependencies that are not replaced by a folder inside one of the content roots.
   */
  @NotNull
  default Collection<VgoDependency> getExternalDependencies(VirtualFile @NotNull [] contentRoots) {
    return getDependencies().stream()
      .filter(dependency -> !VgoLibraryRootsProvider.isReplacedWithDirectoryInsideProject(dependency, contentRoots))
      .toList();
  }
}
