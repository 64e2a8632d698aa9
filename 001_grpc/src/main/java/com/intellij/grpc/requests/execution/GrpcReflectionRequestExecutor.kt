/*
 * Runs one gRPC server reflection query against the request's server and waits for the first
 * answer. The stream goes through the metadata-adding channel from the base class. It sends a
 * single request, either given to the constructor or parsed from the request body, and then closes
 * the client side. The response is returned both pretty-printed and wrapped for lazy parsing.
 */
package com.intellij.grpc.requests.execution

import com.intellij.grpc.GrpcBundle
import com.intellij.grpc.requests.RejectedRPCException
import com.intellij.grpc.restClient.execution.GrpcRequest
import io.grpc.Channel
import io.grpc.MethodDescriptor
import io.grpc.reflection.v1alpha.ServerReflectionGrpc
import io.grpc.reflection.v1alpha.ServerReflectionRequest
import io.grpc.reflection.v1alpha.ServerReflectionResponse
import java.util.concurrent.TimeUnit

class GrpcReflectionRequestExecutor(
  originalRequest: GrpcRequest,
  givenChannel: Channel? = null,
  private val givenParsedRequest: ServerReflectionRequest? = null
) : GrpcTypedRequestExecutorBase<ServerReflectionRequest, ServerReflectionResponse>(originalRequest, givenChannel) {

  /**
   * The bidirectional ServerReflectionInfo method of the v1alpha reflection service.
   */
  override val methodDescriptor: MethodDescriptor<ServerReflectionRequest, ServerReflectionResponse> =
    ServerReflectionGrpc.getServerReflectionInfoMethod()

  override fun executeBidiStreamingCall(): GrpcReflectionResponse {
    val chanelWithMetadata = wrapChanelAndMetadata()
    val parsedRequest = givenParsedRequest ?: assembleReflectionRequest()

    val responseCollector = FirstResponseCollector()
    val stub = ServerReflectionGrpc.newStub(chanelWithMetadata)

    // onCompleted directly after the single onNext half-closes the client side of the stream,
    // since only one query is sent.
    stub.serverReflectionInfo(responseCollector).apply {
      onNext(parsedRequest)
      onCompleted()
    }

    // A null result after at most 5 seconds is reported as a connection timeout naming the
    // request's authority.
    val reflectionResponse = responseCollector.waitForResponseOrNull(5, TimeUnit.SECONDS)
                             ?: throw RejectedRPCException(
                               GrpcBundle.message("request.execution.connection.timeout.for.address.0", originalRequest.authority)
                             )

    return GrpcReflectionResponse(prettify(reflectionResponse), LazyParseableReflectionResponse(reflectionResponse))
  }

  private fun assembleReflectionRequest(): ServerReflectionRequest {
    val messageDescriptor = ServerReflectionRequest.getDescriptor()
    val genericMessage = buildGenericMessage(messageDescriptor)
    // The body is read as JSON against the reflection request schema and merged into the typed
    // builder. A blank body yields an empty request, and malformed JSON raises
    // RejectedRPCException.
    return ServerReflectionRequest.newBuilder().mergeFrom(genericMessage).build()
  }
}
