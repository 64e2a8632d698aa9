// Stand-in for the IDE platform: helpers of the inlay hints.
package com.intellij.codeInsight.hints;

import com.intellij.psi.PsiElement;

public final class InlayHintsUtils {
  public static boolean isFirstInLine(PsiElement element) {
    String text = element.getContainingFile().getText();
    for (int i = element.getTextRange().getStartOffset() - 1; i >= 0 && text.charAt(i) != '\n'; i--) {
      if (!Character.isWhitespace(text.charAt(i))) return false;
    }
    return true;
  }
}
