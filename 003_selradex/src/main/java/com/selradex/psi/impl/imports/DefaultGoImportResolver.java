package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves an import path to a folder of the SDK's sources (GOROOT/src), else to a folder of the project.
 */
public class DefaultGoImportResolver implements GoImportResolver {
  @NotNull
  @Override
  public Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                       @Nullable ResolveState context) {
    List<VirtualFile> contexts = new ArrayList<>();
    VirtualFile src = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
    if (src != null) contexts.add(src);
    VirtualFile base = project.getBasePath() != null ? LocalFileSystem.getInstance().findFileByPath(project.getBasePath()) : null;
    if (base != null) contexts.add(base);
    return findPackagesInContexts(importPath, contexts, PsiManager.getInstance(project), module);
  }

  /** The packages of the first folder, at the path under one of the contexts, that has any. */
  @NotNull
  public static Collection<GoPackage> findPackagesInContexts(@NotNull String importPath, @NotNull List<VirtualFile> contexts,
                                                             @NotNull PsiManager manager, @Nullable Module module) {
    for (VirtualFile context : contexts) {
      VirtualFile directory = importPath.isEmpty() ? null : context.findFileByRelativePath(importPath);
      Collection<GoPackage> packages = directory != null && directory.isDirectory() ? GoPackage.in(manager.findDirectory(directory), module) : List.of();
      if (!packages.isEmpty()) return packages;
    }
    return List.of();
  }
}
