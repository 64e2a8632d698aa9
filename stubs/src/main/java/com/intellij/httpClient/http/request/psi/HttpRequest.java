// Stand-in for the HTTP client plug-in: one request of an .http file.
package com.intellij.httpClient.http.request.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.httpClient.http.request.HttpRequestParserDefinition;
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public final class HttpRequest extends ASTWrapperPsiElement {
  public HttpRequest(ASTNode node) {
    super(node);
  }

  public String getHttpMethod() {
    PsiElement method = findChildByType(HttpRequestParserDefinition.METHOD);
    return method == null ? "GET" : method.getText();
  }

  public String getHttpUrl(HttpRequestVariableSubstitutor substitutor) {
    HttpRequestTarget target = getRequestTarget();
    return target == null ? null : substitutor.substitute(target.getText());
  }

  public HttpRequestTarget getRequestTarget() {
    return findChildByClass(HttpRequestTarget.class);
  }

  public List<HttpHeaderField> getHeaderFieldList() {
    List<HttpHeaderField> result = new ArrayList<>();
    for (PsiElement child : findChildrenByType(HttpRequestParserDefinition.HEADER_FIELD)) result.add((HttpHeaderField)child);
    return result;
  }

  public HttpRequestMessageBody getRequestBody() {
    return findChildByClass(HttpRequestMessageBody.class);
  }
}
