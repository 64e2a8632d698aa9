package com.selradex.vgo.project;

import com.selradex.GoLibrariesUtil;
import com.selradex.vgo.VgoRootToModule;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Go modules of a project, by IDE module and module root, as `go list` last reported them.
 */
public class VgoModulesRegistry implements ModificationTracker {
  private final Project myProject;
  private final Map<Module, Map<VirtualFile, VgoModule>> myModules = new LinkedHashMap<>();
  private final AtomicLong myModificationCount = new AtomicLong();
  private volatile boolean myRestoredFromEntities;

  public VgoModulesRegistry(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static VgoModulesRegistry getInstance(@NotNull Project project) {
    return project.getService(VgoModulesRegistry.class);
  }

  @NotNull
  public synchronized Collection<VgoModule> getModules() {
    List<VgoModule> result = new ArrayList<>();
    myModules.values().forEach(modules -> result.addAll(modules.values()));
    return result;
  }

  @NotNull
  public synchronized Collection<VgoModule> getModules(@NotNull Module module) {
    return new ArrayList<>(myModules.getOrDefault(module, Map.of()).values());
  }

  /** Replaces all Go modules of an IDE module. */
  public void updateAllModules(@NotNull Module module, @NotNull Collection<VgoRootToModule> modules) {
    update(() -> {
      myModules.remove(module);
      putModules(module, modules);
    });
  }

  /** Replaces the Go modules of the given roots; a root without a module is dropped. */
  public void updateModules(@NotNull Module module, @NotNull Collection<VgoRootToModule> modules) {
    update(() -> putModules(module, modules));
  }

  /** With the workspace model on, a change of the modules is a project model update, which puts them into the model. */
  private void update(@NotNull Runnable change) {
    Runnable synchronizedChange = () -> {
      synchronized (this) {
        change.run();
      }
    };
    if (Registry.is("go.enable.workspace.project.model.integration")) {
      GoLibrariesUtil.updateProjectModel(myProject, RootsChangeRescanningInfo.TOTAL_RESCAN, synchronizedChange);
    }
    else {
      synchronizedChange.run();
    }
  }

  private void putModules(@NotNull Module module, @NotNull Collection<VgoRootToModule> modules) {
    Map<VirtualFile, VgoModule> byRoot = myModules.computeIfAbsent(module, key -> new LinkedHashMap<>());
    for (VgoRootToModule rootToModule : modules) {
      if (rootToModule.getModule() == null) byRoot.remove(rootToModule.getRoot());
      else byRoot.put(rootToModule.getRoot(), rootToModule.getModule());
    }
    incModificationCount();
  }

  /** Sets the Go modules of an IDE module from the workspace model kept since the last session. */
  public synchronized void restoreModules(@NotNull Module module, @NotNull Map<VirtualFile, VgoModule> modules) {
    myModules.put(module, new LinkedHashMap<>(modules));
    myRestoredFromEntities = true;
    incModificationCount();
  }

  /** Whether the project opened with the modules of the cached workspace model, before `go list` ran. */
  public boolean isRestoredFromEntities() {
    return myRestoredFromEntities;
  }

  public void incModificationCount() {
    myModificationCount.incrementAndGet();
  }

  @Override
  public long getModificationCount() {
    return myModificationCount.get();
  }

  /** The Go module with the nearest root at or above a file. */
  @Nullable
  public VgoModule findVgoModule(@NotNull Module module, @NotNull VirtualFile file) {
    return findNearest(getModules(module), file);
  }

  /** The one of the modules with the nearest root at or above a file. */
  @Nullable
  public static VgoModule findNearest(@NotNull Collection<VgoModule> modules, @NotNull VirtualFile file) {
    VgoModule result = null;
    for (VgoModule vgoModule : modules) {
      if (VfsUtilCore.isAncestor(vgoModule.getRoot(), file, false) &&
          (result == null || VfsUtilCore.isAncestor(result.getRoot(), vgoModule.getRoot(), true))) {
        result = vgoModule;
      }
    }
    return result;
  }

  @Nullable
  public VgoModule findVgoModuleByRoot(@NotNull Module module, @NotNull VirtualFile root) {
    for (VgoModule vgoModule : getModules(module)) {
      if (vgoModule.getRoot().equals(root)) return vgoModule;
    }
    return null;
  }

  /** The workspace whose go.work lies in a folder. */
  @Nullable
  public VgoWorkspace findWorkspaceByRoot(@NotNull Module module, @NotNull VirtualFile root) {
    for (VgoModule vgoModule : getModules(module)) {
      if (vgoModule instanceof VgoWorkspaceModule && ((VgoWorkspaceModule)vgoModule).getWorkspace().getRoot().equals(root)) {
        return ((VgoWorkspaceModule)vgoModule).getWorkspace();
      }
    }
    return null;
  }

  /** The workspace of a folder, else the module rooted there. */
  @Nullable
  public VgoDependencyListSource findDependencyListSource(@NotNull Module module, @NotNull VirtualFile root) {
    VgoWorkspace workspace = findWorkspaceByRoot(module, root);
    return workspace != null ? workspace : findVgoModuleByRoot(module, root);
  }

  /** Whether restored, then the modules and workspaces with their dependencies, paths relative to the project folder. */
  @Override
  public synchronized String toString() {
    StringBuilder result = new StringBuilder(myRestoredFromEntities ? "restored from the workspace model\n" : "");
    List<VgoWorkspace> workspaces = new ArrayList<>();
    for (VgoModule module : getModules()) {
      if (module instanceof VgoWorkspaceModule) {
        if (!workspaces.contains(((VgoWorkspaceModule)module).getWorkspace())) workspaces.add(((VgoWorkspaceModule)module).getWorkspace());
        continue;
      }
      result.append("module ").append(describe(module)).append('\n');
      module.getDependencies().forEach(dependency -> result.append("  dependency ").append(describe(dependency)).append('\n'));
    }
    for (VgoWorkspace workspace : workspaces) {
      result.append("workspace ").append(path(workspace.getGoWork())).append('\n');
      for (VgoModule module : getModules()) {
        if (module instanceof VgoWorkspaceModule && ((VgoWorkspaceModule)module).getWorkspace() == workspace) {
          result.append("  module ").append(describe(module)).append('\n');
        }
      }
      workspace.getDependencies().forEach(dependency -> result.append("  dependency ").append(describe(dependency)).append('\n'));
    }
    return result.toString();
  }

  private String describe(@NotNull VgoDependency dependency) {
    String goVersion = dependency.getGoVersion() != null ? " (go " + dependency.getGoVersion() + ")" : "";
    String text = dependency instanceof VgoModule ? dependency.getImportPath() + goVersion : dependency + goVersion;
    return text + (dependency.getRoot() != null ? " at " + path(dependency.getRoot()) : "");
  }

  private String path(@NotNull VirtualFile file) {
    String base = myProject.getBasePath();
    String relative = new File(base).toPath().relativize(new File(file.getPath()).toPath()).toString();
    return relative.isEmpty() ? "." : relative;
  }
}
