/*
 * Runs a gRPC call in two steps over one cached channel: a reflection request first fetches a
 * descriptor from the server, then that descriptor drives a local-file-based executor that
 * performs the actual call. The second executor's response is returned unchanged.
 */
package com.intellij.grpc.requests.execution

import com.intellij.grpc.GrpcBundle
import com.intellij.grpc.requests.RejectedRPCException
import com.intellij.grpc.restClient.execution.GrpcRequest
import com.intellij.httpClient.execution.common.CommonClientResponse
import com.intellij.openapi.project.Project

import io.grpc.reflection.v1alpha.ServerReflectionRequest

class GrpcAggregatedRequestExecutor(
    originalRequest: GrpcRequest,
    private val project: Project,
    private val preparedReflectionRequest: ServerReflectionRequest,
) : GrpcRequestExecutor(originalRequest) {

    override fun executeUnsafe(): CommonClientResponse {
        val channel = cachedChannel
        val firstReflectionExecutor = GrpcReflectionRequestExecutor(originalRequest, channel, preparedReflectionRequest)
        // A response of another type is treated the same as a failed reflection call.
        val response: GrpcReflectionResponse = firstReflectionExecutor.executeUnsafe() as? GrpcReflectionResponse
            ?: throw RejectedRPCException(GrpcBundle.message("reflection.rpc.unsuccessful"))

        // Without a self-contained descriptor the second call cannot be built, so the request is
        // rejected here.
        val descriptor = response.lazyParseableReflectionResponse.selfContainedDescriptor()
            ?: throw RejectedRPCException(GrpcBundle.message("reflection.rpc.response.parse.error"))
        val secondDynamicLightExecutor = GrpcLocalFileBasedRequestExecutor(originalRequest, channel, project, descriptor)

        return secondDynamicLightExecutor.executeUnsafe()
    }
}
