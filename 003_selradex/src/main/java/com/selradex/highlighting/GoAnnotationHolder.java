/*
 * Wraps an annotation holder so Go checks can build annotations from inspection messages at error,
 * warning, weak warning and information severity, plus a silent information mark. Each kind has
 * two overloads. The element overload first turns the element into a range with the inherited
 * getProblemRange, then delegates to the range overload, so both overloads of one kind share a
 * single path. Builders are returned unfinished, and the caller must complete each one, for
 * example by calling create().
 */
package com.selradex.highlighting;

import com.selradex.inspections.core.GoInspectionMessage;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class GoAnnotationHolder extends GoAnnotationHolderBase {
  public GoAnnotationHolder(@NotNull AnnotationHolder holder) {
    super(holder);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newErrorAnnotation(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    // The range comes from getProblemRange rather than from the element itself, so element and
    // range callers get the same highlighting.
    return newErrorAnnotation(getProblemRange(element), message);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newErrorAnnotation(@NotNull TextRange range, @NotNull GoInspectionMessage message) {
    // The message is turned into the annotation text with toString, and the explicit range
    // replaces the range the builder would otherwise take from the element being annotated.
    return myHolder.newAnnotation(HighlightSeverity.ERROR, message.toString()).range(range);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newWarningAnnotation(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    return newWarningAnnotation(getProblemRange(element), message);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newWarningAnnotation(@NotNull TextRange range, @NotNull GoInspectionMessage message) {
    // This matches the error overload except for the warning severity.
    return myHolder.newAnnotation(HighlightSeverity.WARNING, message.toString()).range(range);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newWeakWarningAnnotation(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    return newWeakWarningAnnotation(getProblemRange(element), message);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newWeakWarningAnnotation(@NotNull TextRange range, @NotNull GoInspectionMessage message) {
    // This matches the other overloads except for the weak warning severity.
    return myHolder.newAnnotation(HighlightSeverity.WEAK_WARNING, message.toString()).range(range);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newInfoAnnotation(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    return newInfoAnnotation(getProblemRange(element), message);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newInfoAnnotation(@NotNull TextRange range, @NotNull GoInspectionMessage message) {
    // INFORMATION severity shows the message without marking the text as a problem.
    return myHolder.newAnnotation(HighlightSeverity.INFORMATION, message.toString()).range(range);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newSilentInfoAnnotation(@NotNull PsiElement element) {
    return newSilentInfoAnnotation(getProblemRange(element));
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newSilentInfoAnnotation(@NotNull TextRange range) {
    // A silent annotation has no message, so it adds only highlighting over the range and no
    // tooltip text.
    return myHolder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(range);
  }
}
