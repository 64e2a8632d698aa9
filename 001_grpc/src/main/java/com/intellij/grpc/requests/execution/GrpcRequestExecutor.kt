/*
 * Base for executors that send a GrpcRequest, supplying a channel, a metadata-adding wrapper
 * around it, and JSON-to-protobuf message building. The channel is resolved lazily once per
 * executor, either from the constructor or from the application-wide channel pool keyed by the
 * request's identity. Subclasses implement executeUnsafe on top of these helpers.
 */
package com.intellij.grpc.requests.execution

import com.google.protobuf.Descriptors
import com.google.protobuf.DynamicMessage
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.util.JsonFormat
import com.intellij.grpc.GrpcBundle
import com.intellij.grpc.requests.RejectedRPCException
import com.intellij.grpc.restClient.execution.GrpcRequest
import com.intellij.httpClient.execution.common.CommonClientResponse
import com.intellij.openapi.components.service
import io.grpc.Channel
import io.grpc.ClientInterceptors

abstract class GrpcRequestExecutor(protected val originalRequest: GrpcRequest, private val givenChannel: Channel? = null) {

  /**
   * Being lazy, the pool is consulted only on first use, and every later call reuses the same
   * channel.
   */
  protected val cachedChannel by lazy {
    givenChannel ?: createChannel()
  }

  @Throws(RejectedRPCException::class)
  abstract fun executeUnsafe(): CommonClientResponse

  protected fun wrapChanelAndMetadata(): Channel {
    // Each call wraps the cached channel in a new interceptor. The channel itself is shared and
    // unchanged.
    return ClientInterceptors.intercept(
      cachedChannel,
      GrpcMetadataInterceptor(originalRequest)
    )
  }

  private fun createChannel(): Channel {
    return service<GrpcSharedChannelPool>().getOrCreateChannel(originalRequest.asIdentity())
  }

  protected fun buildGenericMessage(messageDescriptor: Descriptors.Descriptor): DynamicMessage {
    val messageBuilder = DynamicMessage.getDefaultInstance(messageDescriptor).toBuilder()

    try {
      // A blank body is skipped, so the result is the message type's default instance with no
      // fields set.
      if (originalRequest.textToSend.isNotBlank()) {
        JsonFormat.parser().merge(originalRequest.textToSend ,messageBuilder)
      }
    } catch (exception: InvalidProtocolBufferException) {
      // Only protobuf parse errors are turned into RejectedRPCException; other exceptions
      // propagate unchanged.
      throw RejectedRPCException(GrpcBundle.message("unable.to.build.message.from.provided.request.body"), exception)
    }

    return messageBuilder.build()
  }
}
