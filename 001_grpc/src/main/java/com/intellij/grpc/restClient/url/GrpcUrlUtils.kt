package com.intellij.grpc.restClient.url

/**
 * "/pkg.Service/Method" becomes "pkg.Service.Method".
 */
fun prepareFqn(path: String): String = path.trim('/').replace('/', '.')

/**
 * The part before the last dot, or "" when there is none: "pkg.Service" gives "pkg".
 */
fun asFqnPrefix(fqn: String): String = fqn.substringBeforeLast('.', "")

/**
 * The part after the last dot: "pkg.Service" gives "Service".
 */
fun asShortName(fqn: String): String = fqn.substringAfterLast('.')
