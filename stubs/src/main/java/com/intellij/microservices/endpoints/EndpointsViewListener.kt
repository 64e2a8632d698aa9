// Stand-in for the microservices plug-in: the application topic on which the endpoints views hear of changes.
package com.intellij.microservices.endpoints

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

interface EndpointsViewListener {
  fun endpointsChanged(e: ChangeEvent)

  class ChangeEvent(val project: Project, val type: ChangeType)

  enum class ChangeType { FLUSH, ITEMS, PROVIDERS }

  companion object {
    @JvmField
    val TOPIC = Topic(EndpointsViewListener::class.java, Topic.BroadcastDirection.NONE)
  }
}
