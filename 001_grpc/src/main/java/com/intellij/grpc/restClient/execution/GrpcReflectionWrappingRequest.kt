/*
 * Describes a call to the server reflection service at host:port, with an empty body and no
 * metadata, carrying the reflection message separately.
 */
package com.intellij.grpc.restClient.execution

import com.intellij.grpc.requests.execution.REFLECTION_API_FQN
import io.grpc.reflection.v1alpha.ServerReflectionRequest

class GrpcReflectionWrappingRequest(
  host: String,
  port: Int,
  val effectiveRequest: ServerReflectionRequest?
) : GrpcRequest(
  URL = "$host:$port/$REFLECTION_API_FQN",
  host = host,
  port = port,
  methodFqn = REFLECTION_API_FQN,
  textToSend = "",
  metadata = emptyMap()
)
