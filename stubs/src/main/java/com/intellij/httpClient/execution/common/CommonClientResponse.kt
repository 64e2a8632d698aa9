// Stand-in for the HTTP client plug-in: the answer to a request, shown as text.
package com.intellij.httpClient.execution.common

interface CommonClientResponse {
  val text: String
}
