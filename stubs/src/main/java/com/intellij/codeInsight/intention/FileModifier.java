// Stand-in for the IDE platform: an action that changes files, with the copy used for its preview.
package com.intellij.codeInsight.intention;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface FileModifier {
  @interface SafeFieldForPreview {
  }

  default FileModifier getFileModifierForPreview(PsiFile target) {
    return this;
  }

  default boolean startInWriteAction() {
    return true;
  }

  default PsiElement getElementToMakeWritable(PsiFile currentFile) {
    return currentFile;
  }
}
