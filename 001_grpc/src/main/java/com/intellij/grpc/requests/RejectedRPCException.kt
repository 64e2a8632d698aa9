package com.intellij.grpc.requests

/**
 * A gRPC call that could not be made or gave no answer; the message is shown to the user as is.
 */
class RejectedRPCException(message: String, cause: Throwable? = null) : Exception(message, cause)
