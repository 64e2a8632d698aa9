/*
 * Adapts the platform's ProblemsHolder to GoProblemsHolder. GoInspectionBase wraps the holder of
 * each buildVisitor call in one of these, and every report and query is forwarded to that holder.
 */
package com.selradex.inspections.core;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Passes the problems on to the platform's holder.
 */
public final class GoProblemsHolderImpl implements GoProblemsHolder {
  private final ProblemsHolder myHolder;

  public GoProblemsHolderImpl(@NotNull ProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void registerProblem(@NotNull PsiElement element,
                              @NotNull GoInspectionMessageWithI18n message,
                              @NotNull ProblemHighlightType highlightType,
                              @NotNull TextRange rangeInElement,
                              @NotNull LocalQuickFix @NotNull ... fixes) {
    // Unwraps the message to its resolved text, because the platform holder takes a string
    // description.
    myHolder.registerProblem(element, message.getText(), highlightType, rangeInElement, fixes);
  }

  @Override
  public boolean isOnTheFly() {
    // Delegates, so inspections tell editor highlighting from batch runs exactly as the wrapped
    // holder does.
    return myHolder.isOnTheFly();
  }
}
