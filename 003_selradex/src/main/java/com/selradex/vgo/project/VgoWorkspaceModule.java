package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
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
    // the other main modules of the workspace come first: an import of one of them resolves there
    return ContainerUtil.concat(myWorkspace.getMainModules(), new ArrayList<>(myWorkspace.getDependencies()));
  }
}
