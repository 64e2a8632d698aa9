/*
 * Describes Go HTTP server route strings for URL resolution. Its parser accepts paths with no
 * scheme, and a string literal's context combines its parsed path, the HTTP schemes and methods,
 * and the project's exact authorities.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.FrameworkUrlPathSpecification
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.microservices.url.references.UrlPksParser
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.VisibleForTesting

@VisibleForTesting
object GoHttpServerUrlPathSpecification : FrameworkUrlPathSpecification() {
  /**
   * Without a required scheme, a bare route such as "/users" still parses.
   */
  override val parser = UrlPksParser().apply {
    shouldHaveScheme = false
  }

  override fun getUrlPathContext(declaration: PsiElement): UrlPathContext {
    // Anything but a string literal gets an empty root context.
    if (declaration !is GoStringLiteral) return UrlPathContext.emptyRoot()

    val path = parsePath(ElementManipulators.getValueText(declaration))
    val project = declaration.project
    // This matches the fallback in createUrlTargetInfo.
    val authorities = getOrComputeAuthorities(project).takeIf { it.isNotEmpty() } ?: HttpUrlResolver.HTTP_AUTHORITY
    return UrlPathContext
      .supportingSchemes(UrlConstants.HTTP_SCHEMES)
      .withAuthorities(authorities.asSequence().filterIsInstance<Authority.Exact>().map { it.text }.toSet())
      .withMethods(UrlConstants.HTTP_METHODS)
      .subContext(path)
  }
}
