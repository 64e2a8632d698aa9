/*
 * Adds a hint to a type parameter definition that says what kind of declaration owns the
 * parameter, with a link to a generics tutorial. The provider looks up the enclosing top-level
 * declaration, and `calculateMessage` picks a bundle message by its kind and embeds a prebuilt
 * HTML link. The result is inserted unescaped into one content block.
 */
package com.selradex.documentation.additional

import com.selradex.documentation.GoAdditionalDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoTopLevelDeclaration
import com.selradex.psi.GoTypeDeclaration
import com.selradex.psi.GoTypeParamDefinition
import com.intellij.lang.documentation.DocumentationMarkup
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

/**
 * File-level logger, used only to report a type parameter found outside a recognised declaration.
 */
private val LOG = Logger.getInstance(GoTypeParameterDocumentationProvider::class.java)

internal class GoTypeParameterDocumentationProvider : GoAdditionalDocumentationProvider {

  // Target of the hyperlink embedded in every message this provider returns.
  private val tutorialLink = "https://go.dev/doc/tutorial/generics"

  override fun provideAdditionalDocumentation(element: PsiElement, originalElement: PsiElement?): String {
    if (element !is GoTypeParamDefinition) return ""

    val surroundingDeclaration: GoTopLevelDeclaration? = PsiTreeUtil.getParentOfType(element, GoTopLevelDeclaration::class.java)
    val message = calculateMessage(surroundingDeclaration)

    val documentationMarkup = HtmlBuilder()
    // `addRaw` is used because the message already contains the link's HTML, which `addText` would
    // escape.
    documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addRaw(message))
    return documentationMarkup.toString()
  }

  private fun calculateMessage(surroundingDeclaration: GoTopLevelDeclaration?): String {
    val hyperlink = HtmlBuilder().append(
      HtmlChunk.link(tutorialLink, GoBundle.message("go.quick.doc.type.parameter.hint.hyperlink.text"))
    ).toString()
    // Type and function declarations share one message with the declaration kind substituted.
    // Methods use a dedicated message that takes only the link.
    return when (surroundingDeclaration) {
      is GoTypeDeclaration -> GoBundle.message("go.quick.doc.type.parameter.hint", GoBundle.message("go.terms.type"), hyperlink)
      is GoFunctionDeclaration -> GoBundle.message("go.quick.doc.type.parameter.hint", GoBundle.message("go.terms.function"), hyperlink)
      is GoMethodDeclaration -> GoBundle.message("go.quick.doc.type.parameter.in.method.hint", hyperlink)
      else -> {
        // Reached for any other declaration kind, and also when there is no enclosing top-level
        // declaration (null). After logging, it still returns a message using the unknown-type
        // wording.
        LOG.error("encountered type declaration in an unknown context: $surroundingDeclaration")
        GoBundle.message("go.quick.doc.type.parameter.hint", GoBundle.message("go.unknown.type.information.hint"), hyperlink)
      }
    }
  }
}
