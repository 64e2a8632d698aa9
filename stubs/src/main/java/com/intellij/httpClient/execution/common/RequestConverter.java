// Stand-in for the HTTP client plug-in: turns a request's PSI into the request that is sent.
package com.intellij.httpClient.execution.common;

import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor;
import com.intellij.httpClient.http.request.psi.HttpRequest;
import com.intellij.psi.SmartPsiElementPointer;

public abstract class RequestConverter<T extends CommonClientRequest> {
  protected abstract String toExternalFormInner(T request, String fileName);

  public abstract T psiToCommonRequest(SmartPsiElementPointer<HttpRequest> requestPsiPointer, HttpRequestVariableSubstitutor substitutor);

  public abstract Class<T> getRequestType();
}
