// Stand-in for the HTTP client plug-in: fills the variables of request text.
package com.intellij.httpClient.http.request;

import com.intellij.openapi.project.Project;

public final class HttpRequestPsiConverter {
  public static String fillVariables(String text, HttpRequestVariableSubstitutor substitutor, Project project, Object context) {
    return substitutor.substitute(text);
  }
}
