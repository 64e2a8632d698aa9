/*
 * Models a diagram edge from a webservice to a message-queue destination. It keeps the MQ target
 * info that both navigation and edge styling read. The source PSI element comes from resolving
 * that info, and the relationship kind is picked from its access type.
 */
package com.intellij.microservices.ui.diagrams.model

import com.intellij.microservices.mq.MQAccessTypes
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.ui.diagrams.ADMINISTRATION_RELATIONSHIP
import com.intellij.microservices.ui.diagrams.MsDiagramRelationship
import com.intellij.microservices.ui.diagrams.RECEIVE_RELATIONSHIP
import com.intellij.microservices.ui.diagrams.SEND_AND_RECEIVE_RELATIONSHIP
import com.intellij.microservices.ui.diagrams.SEND_RELATIONSHIP
import com.intellij.microservices.ui.diagrams.STREAM_FORWARD_RELATIONSHIP
import com.intellij.microservices.ui.diagrams.UNKNOWN_RELATIONSHIP
import com.intellij.psi.PsiElement

data class RequestToMQueue(override val source: MsDiagramWebservice, override val target: MsDiagramMQDestination, val info: MQTargetInfo) : MsDiagramRequest() {

  override fun resolveToSourcePsiElement(): PsiElement? = info.resolveToPsiElement()

  /**
   * Each listed access type maps to its own relationship constant. Any other value throws
   * IllegalStateException, so a new access type must get a branch here before it can appear in a
   * diagram.
   */
  override fun toRelationship(): MsDiagramRelationship =
    when (info.accessType) {
      MQAccessTypes.ADMINISTRATION_TYPE -> ADMINISTRATION_RELATIONSHIP
      MQAccessTypes.RECEIVE_TYPE -> RECEIVE_RELATIONSHIP
      MQAccessTypes.SEND_TYPE -> SEND_RELATIONSHIP
      MQAccessTypes.SEND_AND_RECEIVE_TYPE -> SEND_AND_RECEIVE_RELATIONSHIP
      MQAccessTypes.STREAM_FORWARDING_TYPE -> STREAM_FORWARD_RELATIONSHIP
      MQAccessTypes.UNKNOWN_TYPE -> UNKNOWN_RELATIONSHIP
      else -> error("Unknown Access Type")
    }
}
