/*
 * Routes a gRPC call to the handler for its call shape: unary, client streaming, server streaming
 * or bidirectional streaming. The shape is read from the subclass's typed method descriptor.
 * Subclasses supply that descriptor and override only the shapes they can run. A shape left
 * without an override, or an unknown type, ends in RejectedRPCException with a localized message
 * naming the type.
 */
package com.intellij.grpc.requests.execution

import com.intellij.grpc.GrpcBundle
import com.intellij.grpc.requests.RejectedRPCException
import com.intellij.grpc.restClient.execution.GrpcRequest
import com.intellij.httpClient.execution.common.CommonClientResponse

import io.grpc.Channel
import io.grpc.MethodDescriptor

abstract class GrpcTypedRequestExecutorBase<RequestType: Any, ResponseType: Any>(originalRequest: GrpcRequest, givenChannel: Channel? = null) : GrpcRequestExecutor(originalRequest, givenChannel) {
  /**
   * Its type alone decides which execute method executeUnsafe calls.
   */
  protected abstract val methodDescriptor: MethodDescriptor<RequestType, ResponseType>

  @Throws(RejectedRPCException::class)
  override fun executeUnsafe(): CommonClientResponse =
    when (methodDescriptor.type) {
      MethodDescriptor.MethodType.UNARY -> executeUnaryCall()
      MethodDescriptor.MethodType.CLIENT_STREAMING -> executeClientStreamingCall()
      MethodDescriptor.MethodType.SERVER_STREAMING -> executeServerStreamingCall()
      MethodDescriptor.MethodType.BIDI_STREAMING -> executeBidiStreamingCall()
      else -> throw RejectedRPCException(GrpcBundle.message("unsupported.method.type.0.is.called", methodDescriptor.type))
    }

  /**
   * Each default rejects the call, so a subclass that overrides only executeUnaryCall turns a
   * streaming descriptor into RejectedRPCException.
   */
  protected open fun executeUnaryCall(): CommonClientResponse  = unsupportedRpcType()

  protected open fun executeClientStreamingCall(): CommonClientResponse = unsupportedRpcType()

  protected open fun executeServerStreamingCall(): CommonClientResponse = unsupportedRpcType()

  protected open fun executeBidiStreamingCall(): CommonClientResponse = unsupportedRpcType()

  @Throws(RejectedRPCException::class)
  private fun unsupportedRpcType(): CommonClientResponse = throw RejectedRPCException(GrpcBundle.message("unsupported.method.type.0.is.called", methodDescriptor.type))
}
