/*
 * Host and port pair whose generated equality groups requests by target.
 */
package com.intellij.grpc.restClient.execution

data class GrpcRequestIdentity(
  val host: String,
  val port: Int,
)
