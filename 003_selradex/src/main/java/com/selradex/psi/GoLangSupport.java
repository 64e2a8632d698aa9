/*
 * A file may refer to Go declarations only if it is a GoFile, which includes code fragments; a
 * null file gives false.
 */
package com.selradex.psi;

import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

/**
 * Which files may refer to Go declarations.
 */
public final class GoLangSupport {
  private GoLangSupport() {
  }

  public static final class Util {
    private Util() {
    }

    public static boolean mayHaveReferencesToGo(@Nullable PsiFile file) {
      return file instanceof GoFile;
    }
  }
}
