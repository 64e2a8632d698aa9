package com.intellij.grpc.requests.execution

import io.grpc.ClientCall
import io.grpc.ForwardingClientCall
import io.grpc.Metadata

/**
 * Adds the given metadata to the headers of the call when it starts.
 */
class GrpcInterceptedCall<RequestType, ResponseType>(
  private val requestMetadata: Metadata,
  interceptedCall: ClientCall<RequestType, ResponseType>
) : ForwardingClientCall.SimpleForwardingClientCall<RequestType, ResponseType>(interceptedCall) {

  override fun start(responseListener: Listener<ResponseType>, headers: Metadata) {
    headers.merge(requestMetadata)
    super.start(responseListener, headers)
  }
}
