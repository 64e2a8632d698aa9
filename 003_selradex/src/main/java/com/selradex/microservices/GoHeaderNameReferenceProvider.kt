/*
 * Gives a Go string literal one HTTP header reference, covering only its value text between the
 * quotes; any other element gets no references at all.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.http.HttpHeaderReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/** The HTTP header name of a string literal, between the quotes. */
class GoHeaderNameReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) return PsiReference.EMPTY_ARRAY
    // The manipulator's value range leaves out the quote characters, so the header reference spans
    // just the header name.
    return arrayOf(HttpHeaderReference(element, ElementManipulators.getValueTextRange(element)))
  }
}
