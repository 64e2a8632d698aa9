package com.selradex.documentation;

import com.selradex.psi.impl.GoPackage;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The version of a package for its reference URL: the version of the module it comes from, read from the module
 * cache's folder name ({@code .../mod/example.com/m@v1.2.3/...}); none for the project's own and the SDK's packages.
 */
public final class GoDocumentationPackageVersionProvider {
  private static final Pattern VERSION = Pattern.compile("@(v[^/]+)(/|$)");

  private GoDocumentationPackageVersionProvider() {
  }

  @Nullable
  public static String getPackageVersion(@NotNull GoPackage goPackage) {
    PsiDirectory directory = goPackage.getNavigableElement();
    Matcher matcher = directory != null ? VERSION.matcher(directory.getVirtualFile().getPath()) : null;
    return matcher != null && matcher.find() ? matcher.group(1) : null;
  }
}
