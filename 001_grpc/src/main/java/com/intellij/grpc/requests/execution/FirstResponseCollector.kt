/*
 * Captures the first message of a server reflection stream in a future and lets a caller block on
 * it with a timeout. Later messages and stream completion are ignored, while a stream error
 * completes the future exceptionally, which the waiting call rethrows as RejectedRPCException.
 */
package com.intellij.grpc.requests.execution

import com.intellij.grpc.GrpcBundle
import com.intellij.grpc.requests.RejectedRPCException
import com.intellij.openapi.diagnostic.Logger

import io.grpc.reflection.v1alpha.ServerReflectionResponse
import io.grpc.stub.StreamObserver

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class FirstResponseCollector : StreamObserver<ServerReflectionResponse> {
    private val firstResponse = CompletableFuture<ServerReflectionResponse>()

    /**
     * A timeout and any other failure, including an error delivered through onError, are rethrown
     * as RejectedRPCException with distinct messages.
     */
    fun waitForResponseOrNull(timeout: Long, unit: TimeUnit): ServerReflectionResponse? {
        try {
            return firstResponse.get(timeout, unit)
        } catch (e: TimeoutException) {
            throw RejectedRPCException(GrpcBundle.message("reflection.rpc.no.response.in.timeout"), e)
        } catch (e: Exception) {
            throw RejectedRPCException(GrpcBundle.message("reflection.rpc.unknown.error"), e)
        }
    }

    override fun onNext(value: ServerReflectionResponse) {
        // Keeps only the first value; later ones are dropped.
        firstResponse.takeIf { !it.isDone }?.complete(value)
    }

    override fun onError(throwable: Throwable) {
        Logger.getInstance(FirstResponseCollector::class.java)
            .warn("Error while reflective gRPC call execution", throwable)
        firstResponse.completeExceptionally(throwable)
    }

    override fun onCompleted() {
        // NOP
    }
}
