// Stand-in for the HTTP client plug-in: a "Name: value" header line of a request.
package com.intellij.httpClient.http.request.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.httpClient.http.request.HttpRequestParserDefinition;
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public final class HttpHeaderField extends ASTWrapperPsiElement {
  public HttpHeaderField(ASTNode node) {
    super(node);
  }

  public String getName() {
    return findNotNullChildByType(HttpRequestParserDefinition.HEADER_NAME).getText().trim();
  }

  public String getValue(HttpRequestVariableSubstitutor substitutor) {
    PsiElement value = findChildByType(HttpRequestParserDefinition.HEADER_VALUE);
    return value == null ? "" : substitutor.substitute(value.getText());
  }
}
