/*
 * Turns a Go string literal into a URL path inlay-hint element by wrapping a smart pointer to it
 * in GoHttpServerDeclarationSemElement; the result is never null.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.inlay.UrlPathInlayHintsProviderSemElement
import com.intellij.refactoring.suggested.createSmartPointer

internal object GoHttpServerDeclarationSemElementProvider : (GoStringLiteral) -> UrlPathInlayHintsProviderSemElement? {
  override fun invoke(literal: GoStringLiteral): UrlPathInlayHintsProviderSemElement? = GoHttpServerDeclarationSemElement(literal.createSmartPointer())
}
