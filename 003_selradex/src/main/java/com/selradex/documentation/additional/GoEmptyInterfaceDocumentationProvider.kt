/*
 * Adds a hint when the caret sits inside a type whose underlying type is an empty interface. It
 * finds the enclosing type, resolves its underlying type with the original element as context, and
 * emits one content block only for an interface with no elements.
 */
package com.selradex.documentation.additional

import com.selradex.documentation.GoAdditionalDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.lang.documentation.DocumentationMarkup
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

internal class GoEmptyInterfaceDocumentationProvider : GoAdditionalDocumentationProvider {
  override fun provideAdditionalDocumentation(element: PsiElement, originalElement: PsiElement?): String {
    val elementForDocumentation = originalElement ?: element
    // `getParentOfType` with no strict flag skips the element itself and returns the closest
    // enclosing `GoType`, or null.
    val goType = PsiTreeUtil.getParentOfType(elementForDocumentation, GoType::class.java)
    val underlyingType = goType?.let { GoPsiImplUtil.getUnderlyingType(it, originalElement) }
    // Because the underlying type is checked, both a literal `interface{}` and a named type
    // declared as `interface{}` qualify.
    if (underlyingType !is GoInterfaceType || !GoTypeUtil.isEmptyInterface(underlyingType)) return ""
    val documentationMarkup = HtmlBuilder()
    documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addText(GoBundle.message("go.quick.doc.empty.interface.hint")))
    return documentationMarkup.toString()
  }
}
