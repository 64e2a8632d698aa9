package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPackage;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.util.ThreeState;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the packages of an import path; the first resolver that knows the path answers.
 */
public interface GoImportResolver {
  ExtensionPointName<GoImportResolver> EP_NAME = ExtensionPointName.create("com.selradex.importResolver");

  /** The packages of the path, or null when this resolver does not decide it; the state holds the importing element. */
  @Nullable
  Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module, @Nullable ResolveState context);

  /** The folders a segment of an import path names, or null when this resolver does not decide it. */
  @Nullable
  ResolveResult[] resolve(@NotNull GoImportReference reference);

  @NotNull
  default ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    return ThreeState.UNSURE;
  }

  @NotNull
  default ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    return ThreeState.UNSURE;
  }

  /** The fixes offered for an import that does not resolve, or null when this resolver has none to offer. */
  @Nullable
  default List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    return null;
  }

  /** The actions of the notification about a package that is not downloaded, or null. */
  @Nullable
  default List<NotificationAction> getInstallPackageActions(@NotNull String importPath, @NotNull Project project, @NotNull Notification notification) {
    return null;
  }
}
