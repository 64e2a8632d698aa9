package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.inlay.UrlPathInlayHintsProviderSemElement
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.psi.SmartPsiElementPointer

/**
 * A route literal of a Go HTTP server, for the URL-path inlay hints: its URL-path context.
 */
class GoHttpServerDeclarationSemElement(private val pointer: SmartPsiElementPointer<GoStringLiteral>) : UrlPathInlayHintsProviderSemElement {
  override val urlPathContext: UrlPathContext?
    get() = pointer.element?.let { GoHttpServerUrlPathSpecification.getUrlPathContext(it) }
}
