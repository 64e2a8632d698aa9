// Stand-in for the HTTP client plug-in: a request of any kind, as its execution support builds it.
package com.intellij.httpClient.execution.common

interface CommonClientRequest {
  val URL: String?
  val textToSend: String
  val httpMethod: String
}
