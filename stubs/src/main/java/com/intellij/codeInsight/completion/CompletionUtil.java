// Stand-in for the IDE platform: the dummy identifier of completion copies and the way back from a
// copy's element to the original file's element of the same class at the same start.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

public final class CompletionUtil {
  public static final String DUMMY_IDENTIFIER_TRIMMED = "IntellijIdeaRulezzz";
  static final Key<PsiFile> ORIGINAL_FILE = Key.create("completion original file");

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getOriginalOrSelf(T element) {
    PsiFile original = element.getContainingFile().getUserData(ORIGINAL_FILE);
    if (original == null) return element;
    T found = (T)PsiTreeUtil.findElementOfClassAtOffset(original, element.getTextRange().getStartOffset(), element.getClass(), true);
    return found != null ? found : element;
  }
}
