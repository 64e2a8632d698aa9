// Stand-in for the IDE platform: a reference to a web URL in a string, which opens in the browser.
package com.intellij.openapi.paths;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

public class WebReference extends PsiReferenceBase<PsiElement> {
  private final String myUrl;

  public WebReference(PsiElement element, TextRange range, String url) {
    super(element, range);
    myUrl = url;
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
