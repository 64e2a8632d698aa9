// Stand-in for the HTTP client plug-in: what is known of a request before an execution support is chosen.
package com.intellij.httpClient.execution.common

class RequestContext(val method: String, val scheme: String?, val debugMode: Boolean)
