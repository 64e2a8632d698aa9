package com.intellij.grpc.requests

import com.intellij.grpc.requests.execution.GrpcAggregatedRequestExecutor
import com.intellij.grpc.requests.execution.GrpcReflectionRequestExecutor
import com.intellij.grpc.requests.execution.REFLECTION_API_FQN
import com.intellij.grpc.requests.execution.findProtoDescriptorsWithSymbolRequest
import com.intellij.grpc.restClient.execution.GrpcReflectionWrappingRequest
import com.intellij.grpc.restClient.execution.GrpcRequest
import com.intellij.httpClient.execution.common.CommonClientResponse
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class GrpcRequestManager(private val project: Project) {

  /**
   * A call of the reflection service itself goes straight to it; any other method is first looked up
   * through reflection by its service name, and the descriptor found then drives the call.
   */
  @Throws(RejectedRPCException::class)
  fun executeCallSynchronously(request: GrpcRequest): CommonClientResponse {
    val executor = if (request.methodFqn == REFLECTION_API_FQN) {
      GrpcReflectionRequestExecutor(request, null, (request as? GrpcReflectionWrappingRequest)?.effectiveRequest)
    }
    else {
      GrpcAggregatedRequestExecutor(request, project, findProtoDescriptorsWithSymbolRequest(request.methodFqn.substringBeforeLast('.')))
    }
    return executor.executeUnsafe()
  }

  /**
   * As [executeCallSynchronously], but a rejected call gives null; it is logged unless [silent].
   */
  fun executeCallSynchronouslySafe(request: GrpcRequest, silent: Boolean): CommonClientResponse? =
    try {
      executeCallSynchronously(request)
    }
    catch (exception: RejectedRPCException) {
      if (!silent) Logger.getInstance(GrpcRequestManager::class.java).warn(exception.message, exception)
      null
    }
}
