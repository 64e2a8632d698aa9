// Stand-in for the IDE platform: runs the annotators registered for a file's language over each element of the file.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ex.QuickFixWrapper;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AnnotationHolderImpl implements AnnotationHolder {
  private static final LanguageExtension<Annotator> EP = new LanguageExtension<>("com.intellij.annotator");

  private final List<Annotation> myAnnotations = new ArrayList<>();
  private PsiElement myElement;

  public static List<Annotation> annotate(PsiFile file) {
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    for (Annotator annotator : EP.allForLanguage(file.getLanguage())) holder.visit(file, annotator);
    holder.myAnnotations.sort(Comparator.comparingInt(annotation -> annotation.range().getStartOffset()));
    return holder.myAnnotations;
  }

  private void visit(PsiElement element, Annotator annotator) {
    myElement = element;
    annotator.annotate(element, this);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) visit(child, annotator);
  }

  @Override
  public AnnotationBuilder newAnnotation(HighlightSeverity severity, String message) {
    return new Builder(severity, message);
  }

  @Override
  public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
    return new Builder(severity, null);
  }

  private final class Builder implements AnnotationBuilder {
    private final HighlightSeverity mySeverity;
    private final String myMessage;
    private final List<IntentionAction> myFixes = new ArrayList<>();
    private TextRange myRange = myElement.getTextRange();

    private Builder(HighlightSeverity severity, String message) {
      mySeverity = severity;
      myMessage = message;
    }

    @Override
    public AnnotationBuilder range(TextRange range) {
      // Any range is kept here; the platform throws when it lies outside the element being
      // annotated.
      myRange = range;
      return this;
    }

    @Override
    public AnnotationBuilder withFix(IntentionAction fix) {
      myFixes.add(fix);
      return this;
    }

    @Override
    public FixBuilder newLocalQuickFix(LocalQuickFix fix, ProblemDescriptor descriptor) {
      return () -> withFix(new QuickFixWrapper(descriptor, fix));
    }

    @Override
    public void create() {
      // Each call adds one more annotation here; the platform allows one create call per builder
      // and reports a builder never created, which here is just dropped.
      myAnnotations.add(new Annotation(myRange, mySeverity, myMessage, List.copyOf(myFixes)));
    }
  }
}
