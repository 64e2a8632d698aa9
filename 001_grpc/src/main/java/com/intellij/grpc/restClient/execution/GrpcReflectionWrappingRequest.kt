package com.intellij.grpc.restClient.execution

import io.grpc.reflection.v1alpha.ServerReflectionRequest

/**
 * Fixed to the reflection method with no text body or metadata; effectiveRequest may be null.
 */
class GrpcReflectionWrappingRequest(
  host: String,
  port: Int,
  val effectiveRequest: ServerReflectionRequest?
) : GrpcRequest(
  URL = "$host:$port/grpc.reflection.v1alpha.ServerReflection.ServerReflectionInfo",
  host = host,
  port = port,
  methodFqn = "grpc.reflection.v1alpha.ServerReflection.ServerReflectionInfo",
  textToSend = "",
  metadata = emptyMap()
)
