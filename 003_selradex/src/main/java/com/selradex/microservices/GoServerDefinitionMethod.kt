/*
 * Pairs the net/http ServeMux methods Handle and HandleFunc with argument index 0, the
 * receiver-based counterparts of the package-level functions.
 */
package com.selradex.microservices

enum class GoServerDefinitionMethod(
  override val fqn: GoQualifiedName,
  override val argumentIndex: Int
) : FunctionOrMethodParameterInfo {
  SERVE_MUX_HANDLE(GoQualifiedName.Method("net/http", "http", "ServeMux", "Handle"), 0),
  SERVE_MUX_HANDLE_FUNC(GoQualifiedName.Method("net/http", "http", "ServeMux", "HandleFunc"), 0)
}
