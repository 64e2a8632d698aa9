/*
 * Gives a Go string literal one MIME type reference over its value text between the quotes;
 * elements that are not string literals get none.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.mime.MimeTypeReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/** The MIME type of a string literal, between the quotes. */
class GoMimeTypeReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) return PsiReference.EMPTY_ARRAY
    // The value range from ElementManipulators excludes the quotes, so only the MIME type text is
    // covered.
    return arrayOf(MimeTypeReference(element, ElementManipulators.getValueTextRange(element)))
  }
}
