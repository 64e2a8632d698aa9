package com.selradex.sdk;

import com.selradex.vendor.GoVendoringUtil;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.psi.GoFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * Go packages found by import path or folder.
 */
public final class GoPackageUtil {
  private GoPackageUtil() {
  }

  /** The package an element that stands for a whole package (what a package name resolves to) names. */
  @Nullable
  public static GoPackage unwrapGoPackage(@Nullable PsiElement element) {
    return element instanceof GoPackage.GoPomTargetPsiElement ? ((GoPackage.GoPomTargetPsiElement)element).getPackage() : null;
  }

  @Nullable
  public static PsiDirectory getFirstNavigableDirectory(@NotNull Collection<GoPackage> packages) {
    for (GoPackage goPackage : packages) {
      PsiDirectory directory = goPackage.getNavigableElement();
      if (directory != null) return directory;
    }
    return null;
  }

  @Nullable
  public static String findFirstImportPath(@NotNull PsiDirectory directory, boolean withVendoring) {
    for (GoPackage goPackage : GoPackage.in(directory)) {
      String importPath = goPackage.getImportPath(withVendoring);
      if (importPath != null) return importPath;
    }
    return null;
  }

  /**
   * The packages of an import path, from the registered import resolvers; no path, or the path of the context's own
   * package, means the package of the context.
   */
  @NotNull
  public static Collection<GoPackage> findByImportPath(@Nullable String importPath, @NotNull Project project, @Nullable Module module,
                                                       @Nullable ResolveState state) {
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    GoPackage own = context != null && context.getContainingFile() instanceof GoFile ? GoPackage.of((GoFile)context.getContainingFile()) : null;
    if (importPath == null || importPath.isEmpty()) return own != null ? List.of(own) : List.of();
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      Collection<GoPackage> packages = resolver.resolve(importPath, project, module, state);
      if (packages != null && !packages.isEmpty()) return packages;
    }
    return own != null && importPath.equals(own.getImportPath(GoVendoringUtil.isVendoringEnabled(context))) ? List.of(own) : List.of();
  }
}
