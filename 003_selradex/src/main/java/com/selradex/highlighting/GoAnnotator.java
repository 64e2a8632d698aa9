package com.selradex.highlighting;

import com.selradex.highlighting.errors.GoBuiltinArgumentsSpecChecker;
import com.selradex.highlighting.errors.GoInstantiationSpecChecker;
import com.selradex.highlighting.errors.GoSpecCheckerBase;
import com.selradex.highlighting.errors.GoTypeInferenceSpecChecker;
import com.selradex.highlighting.errors.GoTypeParametersSpecChecker;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Reports the errors the Go specification checkers find, element by element.
 */
public class GoAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    GoAnnotationHolder goHolder = new GoAnnotationHolder(holder);
    List<GoSpecCheckerBase> checkers = List.of(new GoTypeParametersSpecChecker(goHolder), new GoInstantiationSpecChecker(goHolder),
                                               new GoTypeInferenceSpecChecker(goHolder), new GoBuiltinArgumentsSpecChecker(goHolder));
    for (GoSpecCheckerBase checker : checkers) element.accept(checker);
  }
}
