/*
 * Keeps one plaintext ManagedChannel per request identity (host and port) for the whole
 * application and shuts all of them down on dispose. Channels are created by the concurrent
 * factory map the first time their identity is looked up and are reused afterwards. No code here
 * removes a channel before dispose.
 */
package com.intellij.grpc.requests.execution

import com.intellij.grpc.restClient.execution.GrpcRequestIdentity
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.ConcurrentFactoryMap
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

@Service(Service.Level.APP)
class GrpcSharedChannelPool : Disposable {

  /**
   * Looking up a missing identity runs createChannel and stores the result, so two requests with
   * equal identities share a channel.
   */
  private val channels: ConcurrentMap<GrpcRequestIdentity, ManagedChannel> =
    ConcurrentFactoryMap.createMap(
      { grpcRequestIdentity -> createChannel(grpcRequestIdentity) },
    )

  override fun dispose() {
    // Counts only the channels that disposeChannel reports as terminated.
    val count = channels.values.count { channel -> disposeChannel(channel) }
    Logger.getInstance(GrpcSharedChannelPool::class.java).warn("$count out of ${channels.size} channels were shutdown normally")
  }

  fun getOrCreateChannel(grpcRequestIdentity: GrpcRequestIdentity): ManagedChannel {
    // The assert runs only with assertions enabled; otherwise a null value fails at the !! with
    // NullPointerException.
    return channels[grpcRequestIdentity].apply {
      assert(this != null) { "Cached gRPC channel was 'null' but must be 'not null'" }
    }!!
  }

  private fun createChannel(grpcRequestIdentity: GrpcRequestIdentity) =
    ManagedChannelBuilder.forAddress(grpcRequestIdentity.host, grpcRequestIdentity.port).usePlaintext().build()

  /**
   * Escalates in three steps: a graceful shutdown, a wait of up to 100 ms, then shutdownNow with a
   * warning. It returns whether the channel ended up terminated.
   */
  private fun disposeChannel(channel: ManagedChannel): Boolean {
    if (!channel.isShutdown) {
      channel.shutdown()
    }

    if(!channel.isTerminated) {
      channel.awaitTermination(100, TimeUnit.MILLISECONDS)
    }

    if (!channel.isTerminated) {
      channel.shutdownNow()
      Logger.getInstance(GrpcSharedChannelPool::class.java).warn("Force gRPC channel '${channel.authority()}' shutdown")
    }

    // shutdownNow does not wait, so a forced channel may still report false here.
    return channel.isTerminated
  }
}
