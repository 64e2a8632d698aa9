/*
 * Stands for a message-queue destination node together with the usages that access it. Its name
 * comes from the destination. Its icon comes from the destination type, falling back to a generic
 * message-queue icon. Its description tallies the usages per access type into a localized tooltip.
 */
package com.intellij.microservices.ui.diagrams.model

import com.intellij.icons.AllIcons
import com.intellij.microservices.mq.MQAccessTypes
import com.intellij.microservices.mq.MQDestination
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.ui.MicroservicesUiBundle
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls
import javax.swing.Icon

data class MsDiagramMQDestination(
  override val project: Project,
  val destination: MQDestination,
  val usages: List<MQTargetInfo>,
) : MsDiagramEndpoint() {
  override val name: @Nls String
    get() = destination.name

  override val icon: Icon
    get() = destination.type.icon ?: AllIcons.Webreferences.MessageQueue

  override val htmlDescription: @Nls String
    get() {
      var sendCount = 0
      var receiveCount = 0
      var sendReceiveCount = 0
      var forwardCount = 0
      var administrationCount = 0
      var unknownCount = 0

      // Each usage adds one to the counter of its access type; a value other than these six is not
      // counted, and empty usages leave every count at zero.
      for (usage in usages) {
        when (usage.accessType) {
          MQAccessTypes.SEND_TYPE -> {
            sendCount++
          }
          MQAccessTypes.RECEIVE_TYPE -> {
            receiveCount++
          }
          MQAccessTypes.SEND_AND_RECEIVE_TYPE -> {
            sendReceiveCount++
          }
          MQAccessTypes.STREAM_FORWARDING_TYPE -> {
            forwardCount++
          }
          MQAccessTypes.ADMINISTRATION_TYPE -> {
            administrationCount++
          }
          MQAccessTypes.UNKNOWN_TYPE -> {
            unknownCount++
          }
        }
      }

      // Receive comes before send here: two SEND usages and one RECEIVE give 1, 2, 0, 0, 0, 0.
      return MicroservicesUiBundle.message(
        "microservices.diagrams.webservices.node.queue.tooltip",
        receiveCount,
        sendCount,
        sendReceiveCount,
        forwardCount,
        administrationCount,
        unknownCount
      )
    }
}
