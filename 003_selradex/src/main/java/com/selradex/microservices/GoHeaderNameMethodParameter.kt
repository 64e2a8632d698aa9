/*
 * Lists the http.Header methods Get, Set, Add and Del, whose first argument, index 0, is a header
 * name, as FunctionOrMethodParameterInfo entries.
 */
package com.selradex.microservices

enum class GoHeaderNameMethodParameter(override val fqn: GoQualifiedName, override val argumentIndex: Int) : FunctionOrMethodParameterInfo {
  HEADER_GET(GoQualifiedName.Method("net/http", "http", "Header", "Get"), 0),
  HEADER_SET(GoQualifiedName.Method("net/http", "http", "Header", "Set"), 0),
  HEADER_ADD(GoQualifiedName.Method("net/http", "http", "Header", "Add"), 0),
  HEADER_DEL(GoQualifiedName.Method("net/http", "http", "Header", "Del"), 0)
}
