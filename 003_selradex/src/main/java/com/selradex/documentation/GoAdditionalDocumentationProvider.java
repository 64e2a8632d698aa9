package com.selradex.documentation;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a hint to the quick documentation of Go code; the Go documentation provider appends what each registered one
 * gives, an empty string meaning nothing.
 */
public interface GoAdditionalDocumentationProvider {
  ExtensionPointName<GoAdditionalDocumentationProvider> EP_NAME = ExtensionPointName.create("com.selradex.additionalDocumentationProvider");

  @NotNull
  String provideAdditionalDocumentation(@NotNull PsiElement element, @Nullable PsiElement originalElement);
}
