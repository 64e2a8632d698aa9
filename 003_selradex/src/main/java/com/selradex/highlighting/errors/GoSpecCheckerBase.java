package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A check of one rule of the Go specification: a visitor of the elements the annotator passes it, which reports
 * what breaks the rule as annotations.
 */
public abstract class GoSpecCheckerBase extends GoVisitor {
  protected final GoAnnotationHolder myHolder;

  protected GoSpecCheckerBase(@NotNull GoAnnotationHolder holder) {
    myHolder = holder;
  }

  /** Adds a quick fix to an annotation on an element, described by the annotation's message. */
  @NotNull
  public static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder builder,
                                               @NotNull LocalQuickFix fix,
                                               @NotNull PsiElement element,
                                               @NotNull GoInspectionMessage message) {
    ProblemDescriptor descriptor = InspectionManager.getInstance(element.getProject())
      .createProblemDescriptor(element, message.toString(), fix, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, true);
    return builder.newLocalQuickFix(fix, descriptor).registerFix();
  }
}
