/*
 * Registers seven reference providers, each under a pattern that picks the elements it serves:
 * server route paths, client URL paths, authorities, MIME types, web references, header names and
 * HTTP methods.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.StandardPatterns
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar

class GoUrlReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Server declarations get a path provider built with true, and client URLs below get one built
    // with false; that flag is the only difference between the two.
    registrar.registerReferenceProvider(
      getGoServerDeclarationPattern(),
      GoUrlPathReferenceProvider(true)
    )

    registrar.registerReferenceProvider(
      StandardPatterns.or(getGoClientUrlPattern(), getGoStandardHttpStructUrlFields()),
      GoUrlPathReferenceProvider(false)
    )

    registrar.registerReferenceProvider(
      StandardPatterns.or(getGoAuthorityDeclarationPattern(), getGoStandardHttpStructAuthorityFields()),
      GoUrlAuthorityReferenceProvider()
    )

    registrar.registerReferenceProvider(
      getGoMimeTypeParameter(),
      GoMimeTypeReferenceProvider()
    )

    // This pattern matches every Go string literal, unlike the narrower patterns around it.
    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(GoStringLiteral::class.java),
      GoWebReferenceContributor()
    )

    registrar.registerReferenceProvider(
      getGoHeaderNameParameter(),
      GoHeaderNameReferenceProvider()
    )

    registrar.registerReferenceProvider(
      getGoHttpMethodParameter(),
      GoHttpMethodReferenceProvider()
    )
  }
}
