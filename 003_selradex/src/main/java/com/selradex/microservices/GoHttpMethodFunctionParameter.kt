/*
 * Lists net/http request constructors with the zero-based index of their HTTP method argument: 0
 * for NewRequest, 1 for NewRequestWithContext.
 */
package com.selradex.microservices

enum class GoHttpMethodFunctionParameter(override val fqn: GoQualifiedName, override val argumentIndex: Int) : FunctionOrMethodParameterInfo {
  NEW_REQUEST(GoQualifiedName.Function("net/http", "http", "NewRequest"), 0),
  NEW_REQUEST_WITH_CONTEXT(GoQualifiedName.Function("net/http", "http", "NewRequestWithContext"), 1)
}
