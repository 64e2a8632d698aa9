package com.selradex.vgo.imports;

import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Go module chosen as the context of each scratch file, by its import path: the scratch file resolves and runs as
 * a file of that module.
 */
public final class VgoScratchFileService {
  private final Project myProject;
  private final Map<String, String> myImportPaths = new ConcurrentHashMap<>();

  public VgoScratchFileService(@NotNull Project project) {
    myProject = project;
  }

  public static VgoScratchFileService getInstance(@NotNull Project project) {
    return project.getService(VgoScratchFileService.class);
  }

  @Nullable
  public String getImportPath(@NotNull VirtualFile file) {
    return myImportPaths.get(file.getUrl());
  }

  public void mapToModule(@NotNull VirtualFile file, @NotNull String importPath) {
    myImportPaths.put(file.getUrl(), importPath);
  }

  /** The project's module of the import path chosen for the file; null when none is chosen or none has it. */
  @Nullable
  public VgoModule findModule(@NotNull VirtualFile file) {
    String importPath = getImportPath(file);
    for (VgoModule module : VgoModulesRegistry.getInstance(myProject).getModules()) {
      if (module.getImportPath().equals(importPath)) return module;
    }
    return null;
  }
}
