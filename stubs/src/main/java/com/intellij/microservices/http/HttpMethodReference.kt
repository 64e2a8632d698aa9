// Stand-in for the microservices plug-in: references to HTTP methods and header names, which resolve (to the
// string itself) when the name is a known one.
package com.intellij.microservices.http

import com.intellij.microservices.url.UrlConstants
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase

abstract class KnownNameReference(host: PsiElement, range: TextRange, private val names: Set<String>) : PsiReferenceBase<PsiElement>(host, range) {
  override fun resolve(): PsiElement? = element.takeIf { names.any { it.equals(canonicalText, ignoreCase = true) } }
}

class HttpMethodReference(host: PsiElement, range: TextRange) : KnownNameReference(host, range, UrlConstants.HTTP_METHODS)

class HttpHeaderReference(host: PsiElement, range: TextRange) : KnownNameReference(host, range, HEADERS)

private val HEADERS = setOf("Accept", "Accept-Encoding", "Accept-Language", "Authorization", "Cache-Control", "Connection",
                            "Content-Encoding", "Content-Length", "Content-Type", "Cookie", "Date", "ETag", "Host",
                            "If-Modified-Since", "If-None-Match", "Last-Modified", "Location", "Origin", "Referer",
                            "Set-Cookie", "User-Agent", "WWW-Authenticate", "X-Forwarded-For", "X-Request-ID")
