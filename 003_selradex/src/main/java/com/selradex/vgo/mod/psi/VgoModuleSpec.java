package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A module path (or a folder in replace and use directives) with an optional version.
 */
public interface VgoModuleSpec extends PsiElement {
  @NotNull
  PsiElement getIdentifier();

  @Nullable
  PsiElement getModuleVersion();

  @Override
  FileReference @NotNull [] getReferences();
}
