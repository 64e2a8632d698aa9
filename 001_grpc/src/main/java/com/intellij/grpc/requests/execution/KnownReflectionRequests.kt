/*
 * Names the v1alpha server reflection endpoint and builds the two requests sent to it: listing
 * services, and fetching the file descriptors that define a symbol.
 */
package com.intellij.grpc.requests.execution

import io.grpc.reflection.v1alpha.ServerReflectionRequest

const val REFLECTION_API_SERVICE_FQN = "grpc.reflection.v1alpha.ServerReflection"
const val REFLECTION_API_METHOD_FQN = "ServerReflectionInfo"
/**
 * Resolves to grpc.reflection.v1alpha.ServerReflection.ServerReflectionInfo.
 */
const val REFLECTION_API_FQN: String = "$REFLECTION_API_SERVICE_FQN.$REFLECTION_API_METHOD_FQN"

fun listServicesRequest(): ServerReflectionRequest =
  ServerReflectionRequest.newBuilder().setListServices("true").build()

fun findProtoDescriptorsWithSymbolRequest(searchedFqn: String): ServerReflectionRequest =
  ServerReflectionRequest.newBuilder().setFileContainingSymbol(searchedFqn).build()
