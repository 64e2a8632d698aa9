/*
 * Tells the HTTP client which requests go to gRPC execution, and supplies a new handler and
 * converter on each property read.
 */
package com.intellij.grpc.restClient.execution

import com.intellij.httpClient.execution.common.RequestContext
import com.intellij.httpClient.execution.common.RequestConverter
import com.intellij.httpClient.execution.common.RequestExecutionSupport
import com.intellij.httpClient.execution.common.RequestHandler

class GrpcRequestExecutionSupport : RequestExecutionSupport<GrpcRequest> {
  /**
   * Only GRPC requests outside debug mode whose context has no scheme qualify.
   */
  override fun canProcess(requestContext: RequestContext): Boolean {
    return !requestContext.debugMode
           && requestContext.method == "GRPC"
           && requestContext.scheme == null
  }

  override val requestHandler: RequestHandler<GrpcRequest>
    get() = GrpcRequestHandler()

  override val requestConverter: RequestConverter<GrpcRequest>
    get() = GrpcRequestConverter()

  override fun supportedMethods(): Collection<String> = listOf("GRPC")
}
