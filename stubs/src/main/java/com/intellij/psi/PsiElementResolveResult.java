// Stand-in for the IDE platform: a target of a reference that is just an element.
package com.intellij.psi;

import java.util.Collection;
import java.util.List;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;

  public PsiElementResolveResult(PsiElement element) {
    myElement = element;
  }

  public static ResolveResult[] createResults(Collection<? extends PsiElement> elements) {
    return elements.stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  public static ResolveResult[] createResults(PsiElement... elements) {
    return createResults(List.of(elements));
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myElement != null;
  }
}
