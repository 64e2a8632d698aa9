/*
 * Resolves import paths as relative folders under each context folder that GoImportReferenceSet
 * gives: the SDK's source folder first, then the project's base folder. The package form returns
 * the packages of the first such folder that holds any. The reference form resolves one path
 * segment to the folder that the path up to that segment names. Both forms return an empty result
 * rather than null when nothing is found, so the resolver answers even then.
 */
package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves an import path to a folder of the SDK's sources (GOROOT/src), else to a folder of the project: the
 * resolver when no other knows the path.
 */
public class DefaultGoImportResolver implements GoImportResolver {
  @NotNull
  @Override
  public Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                       @Nullable ResolveState context) {
    PsiElement element = GoPsiImplUtil.getContextElement(context);
    // The contexts are collected into a list because findPackagesInContexts walks them in order
    // and stops early.
    List<VirtualFile> contexts = GoImportReferenceSet.getImportPathContexts(importPath, project, module, element).toList();
    return findPackagesInContexts(importPath, contexts, PsiManager.getInstance(project), module);
  }

  @NotNull
  @Override
  public ResolveResult[] resolve(@NotNull GoImportReference reference) {
    Project project = reference.getElement().getProject();
    Module module = GoUtil.module(reference.getElement());
    String path = reference.getImportPathPrefix();
    List<PsiDirectory> directories = new ArrayList<>();
    // Every context is checked: for the path fmt, both the SDK's src/fmt and the project's fmt
    // folder are tried, and each hit that is a folder is collected in context order.
    GoImportReferenceSet.getImportPathContexts(path, project, module, reference.getElement()).forEach(context -> {
      VirtualFile directory = context.findFileByRelativePath(path);
      if (directory != null && directory.isDirectory()) directories.add(PsiManager.getInstance(project).findDirectory(directory));
    });
    // Only the first folder found is returned, so an SDK folder wins over a project folder at the
    // same path; finding none gives an empty array, not null.
    return PsiElementResolveResult.createResults(directories.isEmpty() ? List.of() : directories.subList(0, 1));
  }

  /** The packages of the first folder, at the path under one of the contexts, that has any. */
  @NotNull
  public static Collection<GoPackage> findPackagesInContexts(@NotNull String importPath, @NotNull List<VirtualFile> contexts,
                                                             @NotNull PsiManager manager, @Nullable Module module) {
    for (VirtualFile context : contexts) {
      // An empty path names no folder, so it yields nothing in any context instead of the context
      // folder itself.
      VirtualFile directory = importPath.isEmpty() ? null : context.findFileByRelativePath(importPath);
      Collection<GoPackage> packages = directory != null && directory.isDirectory() ? GoPackage.in(manager.findDirectory(directory), module) : List.of();
      // A folder that holds no packages does not end the search; the next context is tried.
      if (!packages.isEmpty()) return packages;
    }
    return List.of();
  }
}
