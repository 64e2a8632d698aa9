package com.intellij.grpc.requests

import com.google.protobuf.DescriptorProtos
import com.google.protobuf.Descriptors

/**
 * Builds the named proto with its dependencies, each taken from the given list by file name.
 * Returns null when a dependency is missing or a descriptor does not validate.
 */
fun assembleSelfContainedBinaryForPrimaryProto(
  primaryProtoName: String,
  protos: List<DescriptorProtos.FileDescriptorProto>
): Descriptors.FileDescriptor? {
  val protosByName = protos.associateBy { it.name }
  val built = mutableMapOf<String, Descriptors.FileDescriptor>()

  fun build(name: String): Descriptors.FileDescriptor? = built[name] ?: protosByName[name]?.let { proto ->
    val dependencies = proto.dependencyList.map { build(it) ?: return null }
    try {
      Descriptors.FileDescriptor.buildFrom(proto, dependencies.toTypedArray()).also { built[name] = it }
    }
    catch (exception: Descriptors.DescriptorValidationException) {
      null
    }
  }

  return build(primaryProtoName)
}
