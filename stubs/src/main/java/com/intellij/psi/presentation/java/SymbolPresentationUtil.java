// Stand-in for the IDE platform: how a symbol's container is shown in lists (the name of its file).
package com.intellij.psi.presentation.java;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class SymbolPresentationUtil {
  public static String getSymbolContainerText(PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file != null ? file.getName() : null;
  }
}
