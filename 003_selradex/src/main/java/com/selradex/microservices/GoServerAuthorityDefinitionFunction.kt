/*
 * Pairs the net/http functions ListenAndServe and ListenAndServeTLS with argument index 0, which
 * marks the first call argument of each as the parameter of interest.
 */
package com.selradex.microservices

enum class GoServerAuthorityDefinitionFunction(override val fqn: GoQualifiedName,
                                               override val argumentIndex: Int) : FunctionOrMethodParameterInfo {
  LISTEN_AND_SERVE(GoQualifiedName.Function("net/http", "http", "ListenAndServe"), 0),
  LISTEN_AND_SERVE_TLS(GoQualifiedName.Function("net/http", "http", "ListenAndServeTLS"), 0),

}
