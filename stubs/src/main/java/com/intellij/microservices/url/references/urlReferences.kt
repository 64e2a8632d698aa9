// Stand-in for the microservices plug-in: URLs parsed from partly known strings, the context of a URL path (its
// schemes, authorities, methods) and the references of URL paths and authorities, resolved against the URL targets
// of the registered endpoints providers.
package com.intellij.microservices.url.references

import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.EndpointsUrlTargetProvider
import com.intellij.microservices.endpoints.SearchScopeEndpointsFilter
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PartiallyKnownString

class UrlPksParser {
  var shouldHaveScheme = true

  class ParsedUrl(val scheme: String?, val authority: String?, val authorityRange: TextRange?, val path: UrlPath, val pathRange: TextRange)

  fun parseUrlPath(text: String): UrlPath = UrlPath(text.substringBefore('?').substringBefore('#').split('/').drop(1))

  /** The scheme, authority and path of a string, with their ranges in the host element. */
  fun parseFullUrl(pks: PartiallyKnownString): ParsedUrl {
    val text = pks.valueIfKnown
    val start = pks.rangeInHost.startOffset
    // the path ends where the query or the fragment starts
    val pathEnd = text.indexOfFirst { it == '?' || it == '#' }.takeIf { it >= 0 } ?: text.length
    val schemeEnd = text.indexOf("://")
    if (!shouldHaveScheme || schemeEnd < 0) return ParsedUrl(null, null, null, parseUrlPath(text), TextRange(start, start + pathEnd))
    val authorityStart = schemeEnd + 3
    val pathStart = text.indexOf('/', authorityStart).takeIf { it in 0..pathEnd } ?: pathEnd
    return ParsedUrl(text.substring(0, schemeEnd), text.substring(authorityStart, pathStart),
                     TextRange(start + authorityStart, start + pathStart),
                     parseUrlPath(text.substring(pathStart)), TextRange(start + pathStart, start + maxOf(pathStart, pathEnd)))
  }
}

class UrlPathContext private constructor(val schemes: Set<String>, val authorities: Set<String>, val methods: Set<String>,
                                         val path: UrlPath) {
  fun withAuthorities(authorities: Set<String>) = UrlPathContext(schemes, authorities, methods, path)
  fun withMethods(methods: Set<String>) = UrlPathContext(schemes, authorities, methods, path)
  fun subContext(path: UrlPath) = UrlPathContext(schemes, authorities, methods, UrlPath(this.path.segments + path.segments))

  /** Whether a URL target is one this context names: the same path, an authority and a method in common where known. */
  fun matches(target: UrlTargetInfo): Boolean =
    target.path == path &&
    (authorities.isEmpty() || target.authorities.any { it is Authority.Placeholder || it is Authority.Exact && it.text in authorities }) &&
    (methods.isEmpty() || target.methods.any { it in methods }) &&
    (schemes.isEmpty() || target.schemes.any { it in schemes })

  override fun toString(): String =
    "${path.getPresentation()} schemes=${schemes.sorted()} authorities=${authorities.sorted()} methods=${methods.sorted()}"

  companion object {
    @JvmStatic
    fun emptyRoot() = UrlPathContext(emptySet(), emptySet(), emptySet(), UrlPath.EMPTY)

    @JvmStatic
    fun supportingSchemes(schemes: Collection<String>) = UrlPathContext(schemes.toSet(), emptySet(), emptySet(), UrlPath.EMPTY)
  }
}

/** The URL targets of every registered endpoints provider of a project. */
fun allUrlTargets(project: Project): List<UrlTargetInfo> =
  EndpointsProvider.getAllProviders().filterIsInstance<EndpointsUrlTargetProvider<Any, Any>>().flatMap { provider ->
    provider.getEndpointGroups(project, SearchScopeEndpointsFilter(GlobalSearchScope.allScope(project))).flatMap { group ->
      provider.getEndpoints(group).flatMap { provider.getUrlTargetInfo(group, it) }
    }
  }

abstract class UrlTargetReference(host: PsiElement, range: TextRange) : PsiReferenceBase<PsiElement>(host, range) {
  abstract fun matches(target: UrlTargetInfo): Boolean

  fun multiResolve(): List<PsiElement> = allUrlTargets(element.project).filter(::matches).mapNotNull { it.resolveToPsiElement() }

  override fun resolve(): PsiElement? = multiResolve().firstOrNull()
}

class UrlPathReference(host: PsiElement, range: TextRange, val context: UrlPathContext) : UrlTargetReference(host, range) {
  override fun matches(target: UrlTargetInfo) = context.matches(target)
}

class AuthorityReference(val text: String, host: PsiLanguageInjectionHost, range: TextRange) : UrlTargetReference(host, range) {
  /** An authority without a host, such as ":9090", is one of this machine. */
  override fun matches(target: UrlTargetInfo) = Authority.Exact(if (text.startsWith(":")) "localhost$text" else text) in target.authorities
}
