/*
 * Construction finds the rpc in the descriptor and rejects the request when the service or method
 * is absent. It then builds a gRPC method descriptor with dynamic-message marshallers and the
 * streaming kind the rpc declares. All four call kinds share one path: the body becomes a message,
 * goes over a bidirectional call on the wrapped channel, and the answers are collected until the
 * server completes or fails.
 */
package com.intellij.grpc.requests.execution

import com.google.protobuf.Descriptors
import com.google.protobuf.DynamicMessage
import com.intellij.grpc.GrpcBundle
import com.intellij.grpc.requests.RejectedRPCException
import com.intellij.grpc.restClient.execution.GrpcRequest
import com.intellij.httpClient.execution.common.CommonClientResponse
import com.intellij.openapi.project.Project
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.MethodDescriptor
import io.grpc.protobuf.ProtoUtils
import io.grpc.stub.ClientCalls
import io.grpc.stub.StreamObserver
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

/**
 * Calls the request's method as the given file descriptor declares it, with messages built from
 * that descriptor: the request body is the one message sent, and every answered message is shown.
 */
class GrpcLocalFileBasedRequestExecutor(
  originalRequest: GrpcRequest,
  givenChannel: Channel?,
  project: Project,
  descriptor: Descriptors.FileDescriptor,
) : GrpcTypedRequestExecutorBase<DynamicMessage, DynamicMessage>(originalRequest, givenChannel) {

  /**
   * Splits the fqn at its last dot, so demo.Greeter.SayHello gives service demo.Greeter and method
   * SayHello; a missing service or method throws while the executor is being constructed.
   */
  private val protoMethod: Descriptors.MethodDescriptor = descriptor.services
    .firstOrNull { it.fullName == originalRequest.methodFqn.substringBeforeLast('.') }
    ?.findMethodByName(originalRequest.methodFqn.substringAfterLast('.'))
    ?: throw RejectedRPCException(GrpcBundle.message("method.0.not.found.in.service.descriptor", originalRequest.methodFqn))

  /**
   * Marshallers come from the default instances of the input and output types, so messages are
   * parsed without generated classes.
   */
  override val methodDescriptor: MethodDescriptor<DynamicMessage, DynamicMessage> =
    MethodDescriptor.newBuilder(
      ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(protoMethod.inputType)),
      ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(protoMethod.outputType))
    )
      .setType(
        when {
          // Both flags together mean bidirectional; this check must come first, since either
          // single check below would also match.
          protoMethod.isClientStreaming && protoMethod.isServerStreaming -> MethodDescriptor.MethodType.BIDI_STREAMING
          protoMethod.isClientStreaming -> MethodDescriptor.MethodType.CLIENT_STREAMING
          protoMethod.isServerStreaming -> MethodDescriptor.MethodType.SERVER_STREAMING
          else -> MethodDescriptor.MethodType.UNARY
        }
      )
      .setFullMethodName(MethodDescriptor.generateFullMethodName(protoMethod.service.fullName, protoMethod.name))
      .build()

  override fun executeUnaryCall(): CommonClientResponse = callWithBodyMessage()

  override fun executeClientStreamingCall(): CommonClientResponse = callWithBodyMessage()

  override fun executeServerStreamingCall(): CommonClientResponse = callWithBodyMessage()

  override fun executeBidiStreamingCall(): CommonClientResponse = callWithBodyMessage()

  /**
   * Sends the one message, half-closes and waits for the end of the call; a call that ends with an
   * error status throws that status exception.
   */
  private fun callWithBodyMessage(): CommonClientResponse {
    val requestMessage = buildGenericMessage(protoMethod.inputType)
    val responses = mutableListOf<DynamicMessage>()
    val completion = CompletableFuture<List<DynamicMessage>>()
    // The bidirectional helper serves every kind: it returns an observer for sending and feeds
    // answers to the listener below.
    val requestObserver = ClientCalls.asyncBidiStreamingCall(
      wrapChanelAndMetadata().newCall(methodDescriptor, CallOptions.DEFAULT),
      object : StreamObserver<DynamicMessage> {
        override fun onNext(value: DynamicMessage) {
          responses.add(value)
        }

        override fun onError(throwable: Throwable) {
          completion.completeExceptionally(throwable)
        }

        override fun onCompleted() {
          completion.complete(responses)
        }
      }
    )
    // Closing the request side right after the single message lets unary and server-streaming
    // calls finish.
    requestObserver.onNext(requestMessage)
    requestObserver.onCompleted()

    val answers = try {
      // Blocks the calling thread until onCompleted or onError runs.
      completion.get()
    }
    catch (exception: ExecutionException) {
      // Rethrows the call's own error, such as a status exception, rather than the future's
      // wrapper.
      throw exception.cause ?: exception
    }
    return object : CommonClientResponse {
      /**
       * Answers are printed as JSON in arrival order, one after another; no answers give an empty
       * text.
       */
      override val text: String = answers.joinToString("\n", transform = ::prettify)
    }
  }
}
