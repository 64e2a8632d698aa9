package com.intellij.grpc.requests.execution

import com.intellij.httpClient.execution.common.CommonClientResponse

/**
 * The reflection answer as JSON text, with the raw answer kept for reading descriptors from it.
 */
class GrpcReflectionResponse(
  override val text: String,
  val lazyParseableReflectionResponse: LazyParseableReflectionResponse
) : CommonClientResponse
