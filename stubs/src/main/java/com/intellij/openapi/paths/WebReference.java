// Stand-in for the IDE platform: a reference to a web URL in a string, which opens in the browser.
package com.intellij.openapi.paths;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class WebReference implements PsiReference {
  private final PsiElement myElement;
  private final TextRange myRange;
  private final String myUrl;

  public WebReference(PsiElement element, TextRange range, String url) {
    myElement = element;
    myRange = range;
    myUrl = url;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public PsiElement resolve() {
    return myElement;
  }

  @Override
  public String getCanonicalText() {
    return myUrl;
  }
}
