/*
 * Turns a Go string literal into a single AuthorityReference built from the literal's unquoted
 * value text and that value's range inside the element.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.references.AuthorityReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

class GoUrlAuthorityReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    // Any element that is not a GoStringLiteral yields an empty array, so a pattern that matches
    // other elements adds no references.
    return when (element) {
      is GoStringLiteral -> arrayOf(AuthorityReference(
        ElementManipulators.getValueText(element),
        element,
        ElementManipulators.getValueTextRange(element)
      ))
      else -> PsiReference.EMPTY_ARRAY
    }
  }
}
