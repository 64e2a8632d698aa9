/*
 * Lists net/http and net/url functions together with the zero-based index of their URL argument,
 * as FunctionOrMethodParameterInfo entries.
 */
package com.selradex.microservices

enum class GoClientDefinitionFunction(override val fqn: GoQualifiedName, override val argumentIndex: Int) : FunctionOrMethodParameterInfo {
  GET(GoQualifiedName.Function("net/http", "http", "Get"), 0),
  HEAD(GoQualifiedName.Function("net/http", "http", "Head"), 0),
  POST(GoQualifiedName.Function("net/http", "http", "Post"), 0),
  POST_FORM(GoQualifiedName.Function("net/http", "http", "PostForm"), 0),

  URL_PARSE(GoQualifiedName.Function("net/url", "url", "Parse"), 0),
  URL_PARSE_REQUEST_URI(GoQualifiedName.Function("net/url", "url", "ParseRequestURI"), 0),
  /**
   * NewRequest(method, url, body) has its URL at index 1, and NewRequestWithContext(ctx, method,
   * url, body) has it at index 2.
   */
  NEW_REQUEST(GoQualifiedName.Function("net/http", "http", "NewRequest"), 1),
  NEW_REQUEST_WITH_CONTEXT(GoQualifiedName.Function("net/http", "http", "NewRequestWithContext"), 2)
}
