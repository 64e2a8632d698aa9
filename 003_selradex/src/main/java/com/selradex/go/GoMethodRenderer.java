package com.selradex.go;

import com.selradex.psi.GoNamedElement;
import com.intellij.ide.util.PsiElementRenderingInfo;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * How lists of Go methods are shown.
 */
public final class GoMethodRenderer {
  private GoMethodRenderer() {
  }

  /** For methods that all have the name of the given one: each by the type it belongs to. */
  @NotNull
  public static PsiElementRenderingInfo<PsiElement> getSameNames(@NotNull GoNamedElement method) {
    return GoMethodRenderingInfo.SAME_NAMES;
  }
}
