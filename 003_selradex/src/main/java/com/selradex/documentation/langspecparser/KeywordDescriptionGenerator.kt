/*
 * Fills in a copy of a Go keyword description from a parsed language-specification HTML document.
 * The copy's link fragment selects the element with that id, and the first following sibling
 * paragraph becomes its description text, with '#' links made absolute and characters filtered.
 * Finally the link itself is prefixed with specURL.
 */
package com.selradex.documentation.langspecparser

import com.selradex.documentation.GoKeywordDescription
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class KeywordDescriptionGenerator(
  private val languageSpecification: Document,
  private val specURL: String,
) {
  fun copyKeywordDescriptionAndAddText(goKeyword: GoKeywordDescription): GoKeywordDescription {
    val completeGoKeywordDescription = goKeyword.clone() as GoKeywordDescription
    addTextToKeywordDescription(completeGoKeywordDescription)
    makeSpecificationLinkAbsolute(completeGoKeywordDescription)
    return completeGoKeywordDescription
  }

  private fun addTextToKeywordDescription(goKeywordDescription: GoKeywordDescription) {
    // The link must contain '#', or index 1 throws.
    val specSection = goKeywordDescription.specificationLink.split('#')[1]
    // Returning early leaves the description text unset, but the link is still made absolute.
    val specFileBody = languageSpecification.getElementById(specSection) ?: return
    val specFileBodyNextParagraphRelative = (specFileBody.nextElementSiblings().select("p").first() ?: return)
    val specFileBodyNextParagraphAbsolute =
      rewriteRelativeLinks(specFileBodyNextParagraphRelative).toString()
    val lengthBeforeFilter = specFileBodyNextParagraphAbsolute.length
    val keywordDescription =
      specFileBodyNextParagraphAbsolute.filter { it.isPrintableASCIIOrSectionSign() }
    val lengthAfterFilter = keywordDescription.length
    // For example, 120 characters filtered to 118 reports 2 truncated characters.
    if (lengthBeforeFilter != lengthAfterFilter) {
      println("WARN: truncated ${lengthBeforeFilter - lengthAfterFilter}characters while" +
        "processing description text for keyword ${goKeywordDescription.keyword}")
    }
    goKeywordDescription.descriptionText = keywordDescription
  }

  /**
   * This code handles links of the form <a href="#Conversions">conversion</a> and prefixes them with the specification URL
   * @param e the first element of the description
   * @return the description with rewrote links
   */
  private fun rewriteRelativeLinks(e: Element): Element {
    // Edits the anchors in place, so the shared specification document is changed too.
    e.select("a").forEach { curHref ->
      val curHrefString = curHref.attr("href")
      // Only fragment-only hrefs are prefixed; other links stay as they are.
      if (curHrefString.startsWith('#')) {
        curHref.attr("href", specURL + curHrefString)
      }
    }
    return e
  }

  private fun makeSpecificationLinkAbsolute(goKeywordDescription: GoKeywordDescription) {
    goKeywordDescription.specificationLink = specURL + goKeywordDescription.specificationLink
  }
}
