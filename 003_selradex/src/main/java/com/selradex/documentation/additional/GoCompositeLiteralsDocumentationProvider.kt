/*
 * Adds a hint that names the core kind of a composite literal: struct, map, array or slice. It
 * starts at the caret element, climbs to the enclosing literal value, and requires that literal's
 * parent to be a composite element. It then resolves the literal's type down to its core type,
 * picks a label and, for structs only, an extra paragraph, and renders them as content blocks.
 */
package com.selradex.documentation.additional

import com.selradex.documentation.GoAdditionalDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoLiteralValue
import com.selradex.psi.GoMapType
import com.selradex.psi.GoStructType
import com.selradex.psi.impl.GoPsiImplUtil
import com.intellij.lang.documentation.DocumentationMarkup
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

internal class GoCompositeLiteralsDocumentationProvider : GoAdditionalDocumentationProvider {
  override fun provideAdditionalDocumentation(element: PsiElement, originalElement: PsiElement?): String {
    val elementForDocumentation = originalElement ?: element
    // The caret element is used if it is itself a literal value; otherwise the nearest
    // literal-value ancestor is found through stub or PSI parents.
    val literalValue = elementForDocumentation as? GoLiteralValue ?: PsiTreeUtil.getStubOrPsiParentOfType(elementForDocumentation, GoLiteralValue::class.java)
    val parent = PsiTreeUtil.getStubOrPsiParent(literalValue)
    // Stops here when no literal was found or it is not the body of a composite element.
    if (parent !is GoCompositeElement) return ""
    val literalType = GoPsiImplUtil.getLiteralType(literalValue)
    val coreType = GoPsiImplUtil.unwrapLiteralType(literalType, true, parent)

    // Only struct literals carry an appendix. Maps, arrays and slices get the label alone, and any
    // other core type ends with an empty string.
    val (compositeLiteralCoreTypeLabel, appendix) = when (coreType) {
      is GoStructType -> GoBundle.message("go.terms.struct") to GoBundle.message("go.quick.doc.struct.literal.hint")
      is GoMapType -> GoBundle.message("go.terms.map") to null
      is GoArrayOrSliceType -> {
        // `[3]int{1, 2, 3}` takes the array label, while `[]int{1, 2}` takes the slice label.
        if (coreType.isArray) GoBundle.message("go.terms.array") to null
        else GoBundle.message("go.terms.slice") to null
      }
      else -> return ""
    }
    val documentationMarkup = HtmlBuilder()
    documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addText(GoBundle.message("go.quick.doc.composite.literal.hint", compositeLiteralCoreTypeLabel)))
    // The appendix is a separate content block placed after the main hint.
    if (appendix != null) {
      documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addText(appendix))
    }
    return documentationMarkup.toString()
  }
}
