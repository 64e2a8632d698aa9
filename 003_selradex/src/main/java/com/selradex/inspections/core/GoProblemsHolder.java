/*
 * Reporting interface for Go inspections that takes bundle messages instead of raw strings.
 * Implementations supply only the full method. The defaults fill in a range covering the whole
 * element and, when none is given, the GENERIC_ERROR_OR_WARNING highlight type.
 */
package com.selradex.inspections.core;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Where Go inspections report their problems; messages come from the Go bundle.
 */
public interface GoProblemsHolder {
  /**
   * rangeInElement is relative to the element's start, not to the file.
   */
  void registerProblem(@NotNull PsiElement element,
                       @NotNull GoInspectionMessageWithI18n message,
                       @NotNull ProblemHighlightType highlightType,
                       @NotNull TextRange rangeInElement,
                       @NotNull LocalQuickFix @NotNull ... fixes);

  default void registerProblem(@NotNull PsiElement element,
                               @NotNull GoInspectionMessageWithI18n message,
                               @NotNull ProblemHighlightType highlightType,
                               @NotNull LocalQuickFix @NotNull ... fixes) {
    // The range 0 to text length covers the whole element: for an element "foo()" it is 0 to 5.
    registerProblem(element, message, highlightType, new TextRange(0, element.getTextLength()), fixes);
  }

  /** Whether the problems are shown while editing, rather than in a batch run. */
  boolean isOnTheFly();

  default void registerProblem(@NotNull PsiElement element,
                               @NotNull GoInspectionMessageWithI18n message,
                               @NotNull LocalQuickFix @NotNull ... fixes) {
    registerProblem(element, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, new TextRange(0, element.getTextLength()), fixes);
  }
}
