/*
 * Adds a short hint for the blank identifier. It fires both where `_` is declared as a name and
 * where `_` is used as a reference, and returns one HTML content block.
 */
package com.selradex.documentation.additional

import com.selradex.documentation.GoAdditionalDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoReferenceExpression
import com.intellij.lang.documentation.DocumentationMarkup
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.psi.PsiElement

internal class GoBlankIdentifierDocumentationProvider : GoAdditionalDocumentationProvider {

  override fun provideAdditionalDocumentation(element: PsiElement, originalElement: PsiElement?): String {
    // `&&` binds tighter than `||`, so the test is (blank named element) or (reference whose text
    // is exactly `_`). Anything else yields an empty string and no markup.
    if (!(element is GoNamedElement && element.isBlank || element is GoReferenceExpression && element.textMatches("_"))) return ""
    val documentationMarkup = HtmlBuilder()
    documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addText(GoBundle.message("go.quick.doc.blank.identifier.hint")))
    return documentationMarkup.toString()
  }
}
