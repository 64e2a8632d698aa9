/*
 * Builds a GrpcRequest from an HTTP request element: the variable-substituted URL is parsed for
 * host, port and method path, the body has its variables filled, and each header becomes a
 * metadata entry.
 */
package com.intellij.grpc.restClient.execution

import com.intellij.grpc.restClient.url.prepareFqn
import com.intellij.httpClient.http.request.HttpRequestPsiConverter
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.util.Url
import com.intellij.util.Urls

fun assembleRequestInput(
  requestPsi: HttpRequest,
  substitutor: HttpRequestVariableSubstitutor
): GrpcRequest {
  val substitutedUrl: String? = requestPsi.getHttpUrl(substitutor)

  val effectiveUrl = parseUrl(substitutedUrl)

  val (host: String, port: Int) = parseAuthority(effectiveUrl)

  // A missing URL or path gives an empty method name.
  val methodFqn: String = effectiveUrl?.path?.let(::prepareFqn) ?: ""

  val requestBodyText = requestPsi.requestBody?.text ?: ""
  val payload: String = HttpRequestPsiConverter.fillVariables(requestBodyText, substitutor, requestPsi.project, null)

  // If two headers share a name, associate keeps the later value.
  val metadata: Map<String, String> = requestPsi.headerFieldList.associate { it.name to it.getValue(substitutor) }

  // The substituted URL is kept as written, without the scheme added for parsing.
  return GrpcRequest(substitutedUrl, host, port, methodFqn, payload, metadata)
}

private fun parseUrl(substitutedUrl: String?): Url? {
  if (substitutedUrl == null) return null

  // Urls.parse needs a scheme, so one is added when the URL has none
  val fakeSchemePrefix = if (substitutedUrl.contains("://")) "" else "grpc://"
  val effectiveUrl = "$fakeSchemePrefix$substitutedUrl"

  return Urls.parse(effectiveUrl, false)
}

private fun parseAuthority(url: Url?): Pair<String, Int> {
  // More than one colon, as in "a:b:c", leaves the parts null, so host falls back to localhost and
  // port to 8080. For example, "example:9090" gives host example and port 9090, while
  // "example:abc" gives host example and port 8080.
  val authorityParts: List<String>? = url
    ?.authority
    ?.split(":")
    ?.takeIf { it.size <= 2 }

  val effectiveHost: String = authorityParts?.getOrNull(0) ?: "localhost"
  val effectivePort: Int = authorityParts?.getOrNull(1)?.toIntOrNull() ?: 8080

  return effectiveHost to effectivePort
}
