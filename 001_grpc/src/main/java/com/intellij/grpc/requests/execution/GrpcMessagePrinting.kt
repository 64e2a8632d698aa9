package com.intellij.grpc.requests.execution

import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat

/**
 * The message as indented JSON with the field names of the proto's JSON mapping.
 */
fun prettify(message: MessageOrBuilder): String = JsonFormat.printer().print(message)
