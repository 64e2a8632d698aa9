/*
 * Models a diagram edge between two webservices that was found through a URL path reference.
 */
package com.intellij.microservices.ui.diagrams.model

import com.intellij.microservices.ui.diagrams.MsDiagramRelationship
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.references.UrlPathReference
import com.intellij.psi.PsiElement

data class RequestToWebservice(override val source: MsDiagramWebservice,
                               override val target: MsDiagramWebservice,
                               val targetInfo: UrlTargetInfo,
                               val pathReference: UrlPathReference) : MsDiagramRequest() {

  /**
   * Navigation goes to the element that holds the URL path reference, not to the target's
   * declaration.
   */
  override fun resolveToSourcePsiElement(): PsiElement = pathReference.element

  /**
   * The relationship kind is derived from the target info alone; the path reference plays no part
   * in it.
   */
  override fun toRelationship(): MsDiagramRelationship = targetInfo.urlRequestToRelationship()
}
