/*
 * Copies the user-defined metadata of a GrpcRequest onto each outgoing call through a gRPC client
 * interceptor. interceptCall creates the real call on the next channel and wraps it in
 * GrpcInterceptedCall with a Metadata object built fresh from the request at that moment. Each
 * entry becomes a Metadata key whose marshaller depends on the key's suffix.
 */
package com.intellij.grpc.requests.execution

import com.intellij.grpc.restClient.execution.GrpcRequest
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.Metadata
import io.grpc.Metadata.ASCII_STRING_MARSHALLER
import io.grpc.Metadata.BINARY_BYTE_MARSHALLER
import io.grpc.MethodDescriptor
import java.util.Base64

class GrpcMetadataInterceptor(private val grpcRequest: GrpcRequest) : ClientInterceptor {

  override fun <DynamicRequest, DynamicResponse> interceptCall(
    method: MethodDescriptor<DynamicRequest, DynamicResponse>?,
    callOptions: CallOptions?,
    next: Channel,
  ): ClientCall<DynamicRequest, DynamicResponse?> {
    val interceptedCall = next.newCall(method, callOptions)
    return GrpcInterceptedCall(
      requestMetadata = assembleUserDefinedMetadata(),
      interceptedCall
    )
  }

  private fun assembleUserDefinedMetadata(): Metadata {
    val metadata = Metadata()
    grpcRequest.metadata.forEach { updateMetadataEntry(metadata, it.key, it.value) }
    return metadata
  }

  // Keys with the "-bin" suffix carry binary values, given here as base64 text
  private fun updateMetadataEntry(metadata: Metadata, key: String, value: String) {
    // The branch is required because gRPC's Metadata.Key.of rejects an ASCII-marshalled key ending
    // in "-bin" and a binary key without it, so a wrong choice throws IllegalArgumentException.
    if (key.endsWith("-bin")) {
      mapBinaryMetadata(key, value).updateWith(metadata)
      return
    }

    mapStringMetadata(key, value).updateWith(metadata)
  }

  /**
   * Metadata.put appends a value for the key rather than replacing earlier ones.
   */
  private fun <T> Pair<Metadata.Key<T>, T>.updateWith(metadata: Metadata) = metadata.put(this.first, this.second)

  private fun mapBinaryMetadata(key: String, base64EncodedValue: String): Pair<Metadata.Key<ByteArray>, ByteArray> {
    // Text that is not valid base64 makes the decoder throw IllegalArgumentException, which
    // escapes from interceptCall.
    val decodedValue = Base64.getDecoder().decode(base64EncodedValue) ?: ByteArray(0)
    return Metadata.Key.of(key, BINARY_BYTE_MARSHALLER) to decodedValue
  }

  private fun mapStringMetadata(key: String, value: String): Pair<Metadata.Key<String>, String> =
    Metadata.Key.of(key, ASCII_STRING_MARSHALLER) to value

}
