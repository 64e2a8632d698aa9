/*
 * Adds a type-assertion hint when documentation is shown for a type spec, or for something inside
 * an interface type, and the caret is within a type assertion such as `x.(T)`. All three
 * conditions must hold, otherwise the result is an empty string.
 */
package com.selradex.documentation.additional

import com.selradex.documentation.GoAdditionalDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoTypeAssertionExpr
import com.selradex.psi.GoTypeSpec
import com.intellij.lang.documentation.DocumentationMarkup
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

internal class GoTypeAssertionsDocumentationProvider : GoAdditionalDocumentationProvider {

  override fun provideAdditionalDocumentation(element: PsiElement, originalElement: PsiElement?): String {
    val goInterfaceType = PsiTreeUtil.getParentOfType(element, GoInterfaceType::class.java)
    // A null original element means there is no caret context to inspect for an assertion.
    if (originalElement == null || (element !is GoTypeSpec && goInterfaceType == null)) return ""
    // The found assertion is not used. Its presence alone gates the hint.
    PsiTreeUtil.getParentOfType(originalElement, GoTypeAssertionExpr::class.java) ?: return ""

    val documentationMarkup = HtmlBuilder()
    documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addText(GoBundle.message("go.quick.doc.type.assertions.hint")))
    return documentationMarkup.toString()
  }
}
