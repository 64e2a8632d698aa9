package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.AuthorityReference
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.microservices.url.references.UrlPathReference
import com.intellij.microservices.url.references.UrlPksParser
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/**
 * The URL-path reference of a string literal. A server route's reference has the route's own context, so it stands
 * for the route (found among the URL targets of the endpoints); a client URL is parsed into scheme, authority and
 * path, and its path (and authority, when written) refer to the server routes that match.
 */
class GoUrlPathReferenceProvider(private val isServerDeclaration: Boolean) : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) return PsiReference.EMPTY_ARRAY
    val pks = GoUrlPathLiteralInjector(element) ?: return PsiReference.EMPTY_ARRAY
    if (isServerDeclaration) {
      return arrayOf(UrlPathReference(element, pks.rangeInHost, GoHttpServerUrlPathSpecification.getUrlPathContext(element)))
    }
    val url = UrlPksParser().parseFullUrl(pks)
    val root = UrlPathContext.supportingSchemes(url.scheme?.let { listOf(it) } ?: UrlConstants.HTTP_SCHEMES).withAuthorities(setOfNotNull(url.authority))
    val references = mutableListOf<PsiReference>()
    val authority = url.authority
    if (!authority.isNullOrEmpty()) references.add(AuthorityReference(authority, element, url.authorityRange!!))
    if (!url.pathRange.isEmpty) references.add(UrlPathReference(element, url.pathRange, root.subContext(url.path)))
    return references.toTypedArray()
  }
}
