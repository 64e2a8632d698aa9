/*
 * Runs a gRPC call through the project's GrpcRequestManager service and turns any failure into a
 * RejectedRPCException with a readable message.
 */
package com.intellij.grpc.restClient.execution

import com.intellij.grpc.GrpcBundle
import com.intellij.grpc.requests.GrpcRequestManager
import com.intellij.grpc.requests.RejectedRPCException
import com.intellij.httpClient.execution.common.CommonClientResponse
import com.intellij.httpClient.execution.common.RequestHandler
import com.intellij.httpClient.execution.common.RunContext
import java.net.ConnectException

class GrpcRequestHandler : RequestHandler<GrpcRequest> {
  override fun prepareExecutionEnvironment(request: GrpcRequest, runContext: RunContext) {}

  override fun execute(request: GrpcRequest, runContext: RunContext): CommonClientResponse {
    try {
      return runContext.project
        .getService(GrpcRequestManager::class.java)
        .executeCallSynchronously(request)
    }
    catch (exception: Exception) {
      // The cause is checked as well, because a connection failure may arrive wrapped in another
      // exception.
      val cause = exception.cause

      // Order matters. An existing RejectedRPCException passes through unchanged. A
      // ConnectException, direct or as the cause, is reported as refused at the authority.
      // Otherwise the cause's message is preferred over the outer exception's, and it is empty
      // when null.
      throw when {
        exception is RejectedRPCException -> exception
        exception is ConnectException -> RejectedRPCException(GrpcBundle.message("connection.refused.0", request.authority), exception)
        cause is ConnectException -> RejectedRPCException(GrpcBundle.message("connection.refused.0", request.authority), cause)
        cause != null -> RejectedRPCException(GrpcBundle.message("request.ended.with.exception.0", cause.message ?: ""), cause)
        else -> RejectedRPCException(GrpcBundle.message("request.ended.with.exception.0", exception.message ?: ""), exception)
      }
    }
  }
}
