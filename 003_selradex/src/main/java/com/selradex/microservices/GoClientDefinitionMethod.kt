/*
 * Lists the http.Client methods Get, Head, Post and PostForm. Each takes the URL as its first
 * argument, index 0, with the receiver not counted.
 */
package com.selradex.microservices

enum class GoClientDefinitionMethod(override val fqn: GoQualifiedName, override val argumentIndex: Int) : FunctionOrMethodParameterInfo {
  CLIENT_GET(GoQualifiedName.Method("net/http", "http", "Client", "Get"), 0),
  CLIENT_HEAD(GoQualifiedName.Method("net/http", "http", "Client", "Head"), 0),
  CLIENT_POST(GoQualifiedName.Method("net/http", "http", "Client", "Post"), 0),
  CLIENT_POST_FORM(GoQualifiedName.Method("net/http", "http", "Client", "PostForm"), 0)
}
