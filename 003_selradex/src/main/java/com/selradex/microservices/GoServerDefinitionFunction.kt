/*
 * Pairs the package-level net/http functions Handle and HandleFunc with argument index 0, their
 * first call argument.
 */
package com.selradex.microservices

enum class GoServerDefinitionFunction(
  override val fqn: GoQualifiedName,
  override val argumentIndex: Int
) : FunctionOrMethodParameterInfo {
  HANDLE(GoQualifiedName.Function("net/http", "http", "Handle"), 0),
  HANDLE_FUNC(GoQualifiedName.Function("net/http", "http", "HandleFunc"), 0)
}
