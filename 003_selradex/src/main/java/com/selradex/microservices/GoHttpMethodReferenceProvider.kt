/*
 * Gives each Go string literal one HttpMethodReference and gives other elements none.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.http.HttpMethodReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

class GoHttpMethodReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) return emptyArray()
    // getValueTextRange leaves out the quotes, so for the literal "GET" the reference spans only
    // GET.
    return arrayOf(HttpMethodReference(element, ElementManipulators.getValueTextRange(element)))
  }
}
