// Stand-in for the HTTP client plug-in: replaces {{name}} in request text by the value given for name
// (unknown names stay as written); no environment is selected, so the default one knows no names.
package com.intellij.httpClient.http.request;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpRequestVariableSubstitutor {
  private static final Pattern VARIABLE = Pattern.compile("\\{\\{\\s*([^{}\\s]+)\\s*}}");
  private final Map<String, String> myValues;

  public HttpRequestVariableSubstitutor(Map<String, String> values) {
    myValues = values;
  }

  public static HttpRequestVariableSubstitutor empty() {
    return new HttpRequestVariableSubstitutor(Map.of());
  }

  public static HttpRequestVariableSubstitutor getDefault(Project project, PsiFile file) {
    return empty();
  }

  public String substitute(String text) {
    Matcher matcher = VARIABLE.matcher(text);
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      matcher.appendReplacement(result, Matcher.quoteReplacement(myValues.getOrDefault(matcher.group(1), matcher.group())));
    }
    return matcher.appendTail(result).toString();
  }
}
