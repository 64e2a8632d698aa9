/*
 * Wraps a go.work file and the build list produced for it, and answers the root, the main modules
 * and the dependencies straight from that list. Two instances are equal when both the file and the
 * build list are equal. The registry's toString relies on this when it collects distinct
 * workspaces with contains.
 */
package com.selradex.vgo.project;

import com.selradex.vgo.GoListOutputParser.BuildList;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

/**
 * A go.work file with the build list of its main modules.
 */
public class VgoWorkspace implements VgoDependencyListSource {
  @NotNull private final BuildList myBuildList;
  @NotNull private final VirtualFile myGoWork;

  public VgoWorkspace(@NotNull BuildList buildList, @NotNull VirtualFile goWork) {
    myBuildList = buildList;
    myGoWork = goWork;
  }

  /** The folder of the go.work file. */
  @NotNull
  @Override
  public VirtualFile getRoot() {
    // The root is derived from the file on each call, so it is the folder that the registry's
    // findWorkspaceByRoot compares with a given folder.
    return myGoWork.getParent();
  }

  @NotNull
  public VirtualFile getGoWork() {
    return myGoWork;
  }

  @NotNull
  public List<VgoDependency> getMainModules() {
    return myBuildList.getMainModules();
  }

  @NotNull
  @Override
  public Collection<VgoDependency> getDependencies() {
    return myBuildList.getDependencies();
  }

  @Override
  public boolean equals(Object o) {
    // The go.work is compared first, so the build lists are compared only for the same file.
    return this == o || o instanceof VgoWorkspace && myGoWork.equals(((VgoWorkspace)o).myGoWork) && myBuildList.equals(((VgoWorkspace)o).myBuildList);
  }

  @Override
  public int hashCode() {
    // Combines the same two fields as equals, so equal workspaces get equal hash codes.
    return myGoWork.hashCode() * 31 + myBuildList.hashCode();
  }
}
