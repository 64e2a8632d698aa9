// Stand-in for the microservices plug-in: URL targets (what an URL can resolve to), authorities, URL paths and
// their specification by a framework, and the HTTP constants.
package com.intellij.microservices.url

import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.microservices.url.references.UrlPksParser
import com.intellij.psi.PsiElement

interface UrlTargetInfo {
  val schemes: List<String>
  val authorities: List<Authority>
  val path: UrlPath
  val methods: Set<String>

  fun resolveToPsiElement(): PsiElement?
}

sealed class Authority {
  data class Exact(val text: String) : Authority()

  /** Any authority, as when a server's address is not known. */
  object Placeholder : Authority()
}

class UrlPath(val segments: List<String>) {
  fun getPresentation(): String = "/" + segments.joinToString("/")

  override fun equals(other: Any?): Boolean = other is UrlPath && other.segments == segments
  override fun hashCode(): Int = segments.hashCode()
  override fun toString(): String = getPresentation()

  companion object {
    @JvmField
    val EMPTY = UrlPath(emptyList())
  }
}

object HttpUrlResolver {
  @JvmField
  val HTTP_AUTHORITY: List<Authority> = listOf(Authority.Placeholder)
}

object UrlConstants {
  @JvmField
  val HTTP_SCHEMES = listOf("http", "https")

  @JvmField
  val HTTP_METHODS = setOf("GET", "HEAD", "POST", "PUT", "PATCH", "DELETE", "OPTIONS", "TRACE", "CONNECT")
}

abstract class FrameworkUrlPathSpecification {
  abstract val parser: UrlPksParser

  abstract fun getUrlPathContext(declaration: PsiElement): UrlPathContext

  fun parsePath(text: String): UrlPath = parser.parseUrlPath(text)
}
