/*
 * Names the Go struct fields url.URL.Host and http.Request.Host as NamedElementInfo entries.
 */
package com.selradex.microservices

enum class GoSdkClientAuthorityField(override val fqn: GoQualifiedName) : NamedElementInfo {
  URL_HOST(GoQualifiedName.Field("net/url", "url", "URL", "Host")),
  HTTP_REQUEST_HOST(GoQualifiedName.Field("net/http", "http", "Request", "Host"));
}
