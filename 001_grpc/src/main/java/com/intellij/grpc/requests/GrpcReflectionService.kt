/*
 * Project service that asks a gRPC server, through its reflection API, which services it offers
 * and which non-client-streaming methods each service has. The public calls return futures from
 * two short-lived caches, keyed by host and port, with the service name added for methods. On a
 * miss, the cache runs a synchronous reflection request through GrpcRequestManager on a background
 * thread and then filters the parsed reply.
 */
package com.intellij.grpc.requests

import com.intellij.grpc.requests.execution.GrpcReflectionResponse
import com.intellij.grpc.requests.execution.REFLECTION_API_SERVICE_FQN
import com.intellij.grpc.requests.execution.findProtoDescriptorsWithSymbolRequest
import com.intellij.grpc.requests.execution.listServicesRequest
import com.intellij.grpc.restClient.execution.GrpcReflectionWrappingRequest
import com.intellij.grpc.restClient.url.asShortName
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.Future

@Service(Service.Level.PROJECT)
class GrpcReflectionService(private val project: Project) {

  private data class ServicesKey(val host: String, val port: Int)
  private data class MethodsByServiceKey(val host: String, val port: Int, val serviceFqn: String)

  /**
   * The lambda destructures the data-class key, so equal host and port values hit the same entry
   * and repeated lookups within the expiry window reuse a single request.
   */
  private val expirableServicesCache: ExpirableFutureTaskCache<ServicesKey, List<String>> =
    ExpirableFutureTaskCache { (host, port) -> retrieveServices(host, port) }

  private val expirableMethodsByServiceCache: ExpirableFutureTaskCache<MethodsByServiceKey, List<String>> =
    ExpirableFutureTaskCache { (host, port, serviceFqn) -> retrieveMethodsForService(host, port, serviceFqn) }

  fun retrieveServicesFuture(host: String, port: Int): Future<List<String>> =
    expirableServicesCache.get(ServicesKey(host, port))

  fun retrieveMethodsForServiceFuture(host: String, port: Int, serviceFqn: String): Future<List<String>> =
    expirableMethodsByServiceCache.get(MethodsByServiceKey(host, port, serviceFqn))

  private fun retrieveServices(host: String, port: Int): List<String> {
    val requestManager = project.service<GrpcRequestManager>()
    // A reply of any other type, or no reply, leaves response null, and the result is then an
    // empty list rather than an error.
    val response =
      requestManager.executeCallSynchronouslySafe(
        GrpcReflectionWrappingRequest(host, port, listServicesRequest()),
        true
      ) as? GrpcReflectionResponse
    val descriptors = response?.lazyParseableReflectionResponse?.allServicesList().orEmpty()

    // the reflection service itself is not offered to the user
    return descriptors.filter { it != REFLECTION_API_SERVICE_FQN }
  }

  private fun retrieveMethodsForService(host: String, port: Int, serviceFqn: String): List<String> {
    val requestManager = project.service<GrpcRequestManager>()
    val response =
      requestManager.executeCallSynchronouslySafe(
        GrpcReflectionWrappingRequest(host, port, findProtoDescriptorsWithSymbolRequest(serviceFqn)),
        true
      ) as? GrpcReflectionResponse
    val methodsByService =
      response?.lazyParseableReflectionResponse?.methodsByService() ?: emptyMap()
    // Methods are indexed by the short name derived from the fully qualified service name, and an
    // unknown service yields an empty list.
    val allRpcMethodsList = methodsByService[asShortName(serviceFqn)] ?: emptyList()

    // client-streaming methods are skipped
    return allRpcMethodsList.filter { !it.clientStreaming }.map { it.name }
  }
}
