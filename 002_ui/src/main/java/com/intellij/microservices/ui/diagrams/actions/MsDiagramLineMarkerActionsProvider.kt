/*
 * Supplies the two diagram actions, popup and full view, for a message-queue gutter marker, both
 * seeded from the same related items and anchor.
 */
package com.intellij.microservices.ui.diagrams.actions

import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.gutters.MQLineMarkerActionsProvider
import com.intellij.psi.PsiElement

internal class MsDiagramLineMarkerActionsProvider : MQLineMarkerActionsProvider {
  override fun getActions(relatedItems: Collection<MQTargetInfo>,
                          anchor: PsiElement?): Collection<MQLineMarkerActionsProvider.Action> {
    // Empty related items yield no actions at all.
    return if (relatedItems.isNotEmpty()) listOf(
      MsShowMQDiagramPopupAction(relatedItems, anchor),
      MsShowMQDiagramAction(relatedItems, anchor)
    ) else emptyList()
  }
}
