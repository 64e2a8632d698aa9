package com.intellij.microservices.ui.diagrams.model

import com.intellij.microservices.ui.diagrams.MsDiagramRelationship
import com.intellij.microservices.url.references.UrlPathReference
import com.intellij.psi.PsiElement

/**
 * A URL request to an authority that no webservice of the project serves, named after the scheme of its URL.
 */
data class RequestToExternalEndpoint(override val source: MsDiagramWebservice,
                                     override val target: MsDiagramExternalEndpoint,
                                     val pathReference: UrlPathReference) : MsDiagramRequest() {
  override fun resolveToSourcePsiElement(): PsiElement = pathReference.element

  override fun toRelationship(): MsDiagramRelationship = urlRelationship(pathReference.context.schemes)
}
