// Stand-in for the HTTP client plug-in: sends a converted request and returns its answer.
package com.intellij.httpClient.execution.common;

public interface RequestHandler<T extends CommonClientRequest> {
  void prepareExecutionEnvironment(T request, RunContext runContext);

  CommonClientResponse execute(T request, RunContext runContext) throws Exception;
}
