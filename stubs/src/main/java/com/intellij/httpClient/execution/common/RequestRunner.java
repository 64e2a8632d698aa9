// Stand-in for the HTTP client plug-in: runs every request of an .http file through the registered
// execution supports (EP com.intellij.httpClient.requestExecutionSupport) and prints each answer.
package com.intellij.httpClient.execution.common;

import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor;
import com.intellij.httpClient.http.request.psi.HttpRequest;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.PrintStream;

public final class RequestRunner {
  private static final ExtensionPointName<RequestExecutionSupport<CommonClientRequest>> EP_NAME =
    new ExtensionPointName<>("com.intellij.httpClient.requestExecutionSupport");

  public static void runAll(PsiFile file, HttpRequestVariableSubstitutor substitutor, PrintStream out) {
    for (HttpRequest request : PsiTreeUtil.getChildrenOfTypeAsList(file, HttpRequest.class)) {
      String url = request.getHttpUrl(substitutor);
      String scheme = url != null && url.contains("://") ? url.substring(0, url.indexOf("://")) : null;
      RequestContext context = new RequestContext(request.getHttpMethod(), scheme, false);
      RequestExecutionSupport<CommonClientRequest> support =
        EP_NAME.getExtensionList().stream().filter(s -> s.canProcess(context)).findFirst().orElse(null);
      out.println("### " + request.getHttpMethod() + " " + url);
      if (support == null) {
        out.println("No registered support runs this request.");
        continue;
      }
      try {
        CommonClientRequest converted = support.getRequestConverter().psiToCommonRequest(() -> request, substitutor);
        RunContext runContext = new RunContext(file.getProject());
        support.getRequestHandler().prepareExecutionEnvironment(converted, runContext);
        out.println(support.getRequestHandler().execute(converted, runContext).getText());
      }
      catch (Exception e) {
        out.println(e.getMessage());
      }
    }
  }
}
