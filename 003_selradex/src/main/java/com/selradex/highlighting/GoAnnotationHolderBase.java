package com.selradex.highlighting;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the platform's annotation holder that Go annotations are put into.
 */
public abstract class GoAnnotationHolderBase {
  protected final AnnotationHolder myHolder;

  protected GoAnnotationHolderBase(@NotNull AnnotationHolder holder) {
    myHolder = holder;
  }

  /** The range an annotation on the element highlights: the element's text. */
  @NotNull
  protected TextRange getProblemRange(@NotNull PsiElement element) {
    return element.getTextRange();
  }
}
