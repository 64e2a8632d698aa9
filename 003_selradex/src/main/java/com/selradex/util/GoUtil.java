package com.selradex.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUtil {
  private GoUtil() {
  }

  @Nullable
  public static Module module(@NotNull PsiElement element) {
    return ModuleUtilCore.findModuleForPsiElement(element);
  }

  /** The files of a module's own content, without its libraries. */
  @NotNull
  public static GlobalSearchScope moduleScopeWithoutLibraries(@NotNull Project project, @NotNull Module module) {
    return GlobalSearchScope.moduleScope(module);
  }
}
