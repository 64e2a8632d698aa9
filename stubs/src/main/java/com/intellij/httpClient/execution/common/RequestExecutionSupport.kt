// Stand-in for the HTTP client plug-in: the extension that runs the requests of one kind
// (EP com.intellij.httpClient.requestExecutionSupport).
package com.intellij.httpClient.execution.common

interface RequestExecutionSupport<T : CommonClientRequest> {
  fun canProcess(requestContext: RequestContext): Boolean

  val requestHandler: RequestHandler<T>

  val requestConverter: RequestConverter<T>

  fun supportedMethods(): Collection<String>
}
