package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ResolveState;

import java.util.Collection;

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
}
