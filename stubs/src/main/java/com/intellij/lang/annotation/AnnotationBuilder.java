// Stand-in for the IDE platform: an annotation being built; create() registers it.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.util.TextRange;

public interface AnnotationBuilder {
  AnnotationBuilder range(TextRange range);

  AnnotationBuilder withFix(IntentionAction fix);

  FixBuilder newLocalQuickFix(LocalQuickFix fix, ProblemDescriptor descriptor);

  void create();

  interface FixBuilder {
    AnnotationBuilder registerFix();
  }
}
