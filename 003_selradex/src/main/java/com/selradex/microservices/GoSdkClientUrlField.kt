/*
 * Names the Go struct fields url.URL.Path and url.URL.RawPath as NamedElementInfo entries.
 */
package com.selradex.microservices

enum class GoSdkClientUrlField(override val fqn: GoQualifiedName) : NamedElementInfo {
  URL_PATH(GoQualifiedName.Field("net/url", "url", "URL", "Path")),
  URL_RAW_PATH(GoQualifiedName.Field("net/url", "url", "URL", "RawPath"));
}
