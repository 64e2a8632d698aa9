// Stand-in for the IDE platform: an extension (completion.contributor) holding providers by place.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private final List<Object[]> myProviders = new ArrayList<>();

  protected void extend(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
    myProviders.add(new Object[]{type, place, provider});
  }

  @SuppressWarnings("unchecked")
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Object[] entry : myProviders) {
      // The pattern and the provider get separate contexts here; the platform gives both the same
      // one.
      if (entry[0] == parameters.getCompletionType() && ((ElementPattern<?>)entry[1]).accepts(parameters.getPosition())) {
        ((CompletionProvider<CompletionParameters>)entry[2]).addCompletionVariants(parameters, new ProcessingContext(), result);
      }
    }
  }
}
