package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.openapi.paths.WebReference
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/**
 * A match runs until whitespace, a quote, a backtick or an angle bracket.
 */
private val WEB_URL = Regex("https?://[^\\s\"'`<>]+")

/** A web reference for each http:// or https:// URL in a string literal. */
class GoWebReferenceContributor : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) return PsiReference.EMPTY_ARRAY
    val range = ElementManipulators.getValueTextRange(element)
    return WEB_URL.findAll(range.substring(element.text)).map {
      WebReference(element, TextRange(range.startOffset + it.range.first, range.startOffset + it.range.last + 1), it.value)
    }.toList<PsiReference>().toTypedArray()
  }
}
