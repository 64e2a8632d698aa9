/*
 * Wraps a server reflection reply and parses it only when asked. Each call decodes the raw
 * descriptor bytes anew and derives either a map from service to methods, the listed service
 * names, or one self-contained FileDescriptor.
 */
package com.intellij.grpc.requests.execution

import com.google.protobuf.DescriptorProtos
import com.google.protobuf.Descriptors
import com.intellij.grpc.requests.assembleSelfContainedBinaryForPrimaryProto

import io.grpc.reflection.v1alpha.ServerReflectionResponse

class LazyParseableReflectionResponse(private val reflectionResponse: ServerReflectionResponse) {
  // Parses the raw file descriptors on every call; empty when the response carries none
  private fun allProtoDescriptors(): List<DescriptorProtos.FileDescriptorProto> =
    reflectionResponse.fileDescriptorResponse?.fileDescriptorProtoList?.map { descriptorProtoFromBs -> DescriptorProtos.FileDescriptorProto.parseFrom(descriptorProtoFromBs) } ?: emptyList()

  /**
   * Keyed by simple service name; if two files declare the same name, toMap keeps the later one.
   */
  fun methodsByService(): Map<String, List<DescriptorProtos.MethodDescriptorProto>> =
    allProtoDescriptors().asSequence().flatMap { proto -> proto.serviceList.asSequence() }.map { service ->
      service.name to service.methodList
    }.toMap()

  fun allServicesList(): List<String> = (reflectionResponse.listServicesResponse?.serviceList ?: emptyList()).map { it.name }

  /**
   * The first returned file is taken as the primary proto, and the rest serve as its dependencies;
   * null when the reply holds no descriptors.
   */
  fun selfContainedDescriptor(): Descriptors.FileDescriptor? = allProtoDescriptors().firstOrNull()?.name?.let { mainProto ->
    assembleSelfContainedBinaryForPrimaryProto(mainProto, allProtoDescriptors())
  }
}
