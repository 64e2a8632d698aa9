// Stand-in for the IDE platform: the reference providers of the contributors, by pattern.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PsiReferenceRegistrar {
  private final List<ElementPattern<? extends PsiElement>> myPatterns = new ArrayList<>();
  private final List<PsiReferenceProvider> myProviders = new ArrayList<>();

  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
    myPatterns.add(pattern);
    myProviders.add(provider);
  }

  public List<PsiReference> getReferences(PsiElement element) {
    List<PsiReference> references = new ArrayList<>();
    for (int i = 0; i < myPatterns.size(); i++) {
      if (myPatterns.get(i).accepts(element)) {
        // Each provider gets a new empty context, while the platform passes the context its
        // pattern was matched with.
        references.addAll(Arrays.asList(myProviders.get(i).getReferencesByElement(element, new ProcessingContext())));
      }
    }
    return references;
  }
}
