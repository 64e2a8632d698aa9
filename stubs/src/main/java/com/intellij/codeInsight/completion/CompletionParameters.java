// Stand-in for the IDE platform: where completion was called: the element at the caret in a copy
// of the file with the dummy identifier inserted at the caret, and the caret offset.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public final class CompletionParameters {
  private final PsiElement myPosition;
  private final int myOffset;

  public CompletionParameters(PsiElement position, int offset) {
    myPosition = position;
    myOffset = offset;
  }

  public PsiElement getPosition() {
    return myPosition;
  }

  public int getOffset() {
    return myOffset;
  }

  public CompletionType getCompletionType() {
    return CompletionType.BASIC;
  }
}
