/*
 * Holds one gRPC call's target, method name, body text and metadata for the HTTP client, and can
 * reduce it to a host-and-port identity.
 */
package com.intellij.grpc.restClient.execution

import com.intellij.httpClient.execution.common.CommonClientRequest
import com.intellij.openapi.util.NlsSafe

@Suppress("UnstableApiUsage")
open class GrpcRequest(
  override val URL: String?,
  val host: String,
  val port: Int,
  val methodFqn: String,
  override val textToSend: String,
  val metadata: Map<String, String>
) : CommonClientRequest {
  override val httpMethod: @NlsSafe String = "GRPC"

  val authority: String
    get() = "${host}:$port"

  /**
   * Requests with the same host and port give equal identities.
   */
  fun asIdentity(): GrpcRequestIdentity {
    return GrpcRequestIdentity(host, port)
  }
}
