package com.intellij.microservices.ui.diagrams.model

import com.intellij.microservices.ui.diagrams.MsDiagramRelationship
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.psi.PsiElement

/**
 * A request that a webservice sends to an endpoint, found in the webservice's code.
 */
abstract class MsDiagramRequest {
  abstract val source: MsDiagramWebservice
  abstract val target: MsDiagramEndpoint

  abstract fun resolveToSourcePsiElement(): PsiElement?

  abstract fun toRelationship(): MsDiagramRelationship
}

/**
 * A URL request is named after the protocol of its target, its first scheme.
 */
fun UrlTargetInfo.urlRequestToRelationship(): MsDiagramRelationship = urlRelationship(schemes)

internal fun urlRelationship(schemes: Collection<String>) = MsDiagramRelationship(schemes.firstOrNull()?.uppercase() ?: "URL")
