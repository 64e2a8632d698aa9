package com.selradex.sdk;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells which Go version a file is written for, when that is not the SDK's own (a module's go directive, say).
 */
public interface GoTargetSdkVersionProvider {
  ExtensionPointName<GoTargetSdkVersionProvider> EP_NAME = new ExtensionPointName<>("com.selradex.targetSdkVersionProvider");

  boolean isApplicable(@NotNull PsiFile file);

  @Nullable
  String getTargetSdkVersion(@NotNull PsiFile file);
}
