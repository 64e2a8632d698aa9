package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.inlay.UrlPathInlayHintsProviderSemElement
import com.intellij.refactoring.suggested.createSmartPointer

/**
 * Every literal is wrapped as a server declaration element, so null is never returned. The smart
 * pointer lets the element follow the literal across PSI changes.
 */
internal object GoHttpSemContributorRegisterSemProviders1 : (GoStringLiteral) -> UrlPathInlayHintsProviderSemElement? {
  override fun invoke(it: GoStringLiteral): UrlPathInlayHintsProviderSemElement? = GoHttpServerDeclarationSemElement(it.createSmartPointer())
}
