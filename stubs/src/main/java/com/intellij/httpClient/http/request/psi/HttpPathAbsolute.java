// Stand-in for the HTTP client plug-in: the path of a request target, from its first slash.
package com.intellij.httpClient.http.request.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor;
import com.intellij.lang.ASTNode;

public final class HttpPathAbsolute extends ASTWrapperPsiElement {
  public HttpPathAbsolute(ASTNode node) {
    super(node);
  }

  public String getHttpPath(HttpRequestVariableSubstitutor substitutor) {
    return substitutor.substitute(getText());
  }
}
