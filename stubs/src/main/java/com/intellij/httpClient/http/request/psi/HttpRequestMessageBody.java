// Stand-in for the HTTP client plug-in: the body of a request; other languages can be injected into it.
package com.intellij.httpClient.http.request.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiLanguageInjectionHost;

public final class HttpRequestMessageBody extends ASTWrapperPsiElement implements PsiLanguageInjectionHost {
  public HttpRequestMessageBody(ASTNode node) {
    super(node);
  }
}
