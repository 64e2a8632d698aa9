/*
 * Explains type aliases and type definitions when documentation is shown for a type spec.
 * `calculateMessage` reads the spec's name and the source text of its right-hand type. It chooses
 * the alias message or, for a definition from a single type reference, the definition message,
 * each carrying a link to the spec's type-identity section. Other specs yield an empty string.
 */
package com.selradex.documentation.additional

import com.selradex.documentation.GoAdditionalDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.intellij.lang.documentation.DocumentationMarkup
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.Nls

internal class GoTypeSpecDocumentationProvider : GoAdditionalDocumentationProvider {

  private val tutorialLink = "https://go.dev/ref/spec#Type_identity"

  /**
   * Built once per provider instance and reused in every message.
   */
  private val hyperlink = HtmlBuilder().append(
    HtmlChunk.link(tutorialLink, GoBundle.message("go.quick.doc.type.alias.and.definition.hint.link.text"))
  ).toString()

  override fun provideAdditionalDocumentation(element: PsiElement, originalElement: PsiElement?): String {
    if (element !is GoTypeSpec) return ""
    val message = calculateMessage(element)
    // An empty message is returned directly, so no empty content block is emitted.
    if (message == "") return message

    val documentationMarkup = HtmlBuilder()
    documentationMarkup.append(DocumentationMarkup.CONTENT_ELEMENT.addRaw(message))
    return documentationMarkup.toString()
  }

  @Nls
  private fun calculateMessage(typeSpec: GoTypeSpec): String {
    val name = typeSpec.name
    // A spec without a resolved right-hand type produces no hint.
    val type = typeSpec.specType.type ?: return ""
    // For `type A = map[string]int` this is `map[string]int`, the source text as written.
    val referencedName = type.text
    return when {
      // The alias check comes first, so `type A = B` always gets the alias message.
      typeSpec.isTypeAlias -> GoBundle.message("go.quick.doc.type.alias.hint", name, referencedName, hyperlink)
      // `type MyInt int` matches here because its type has a single type-reference child. A
      // `struct{...}` or `[]int` definition falls through to the empty result.
      type.children.size == 1 && type.firstChild is GoTypeReferenceExpression -> {
        // Todo - check the referenced name is resolved to the standard library declaration, and if it has doc comments
        GoBundle.message("go.quick.doc.type.definition.hint", name, referencedName, hyperlink)
      }
      else -> {
        ""
      }
    }
  }
}
