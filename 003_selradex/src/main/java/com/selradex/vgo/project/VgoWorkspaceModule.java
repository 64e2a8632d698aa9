package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * A main module of a workspace; it shares the workspace's build list.
 */
public class VgoWorkspaceModule extends VgoModule {
  @NotNull private final VgoWorkspace myWorkspace;

  public VgoWorkspaceModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion,
                            @NotNull VgoWorkspace workspace) {
    super(root, importPath, goVersion);
    myWorkspace = workspace;
  }

  @NotNull
  public VgoWorkspace getWorkspace() {
    return myWorkspace;
  }

  @NotNull
  @Override
  public Collection<VgoDependency> getDependencies() {
    return myWorkspace.getDependencies();
  }
}
