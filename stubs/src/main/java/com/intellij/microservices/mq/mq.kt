// Stand-in for the microservices plug-in: message-queue destinations (a queue or a topic of a kind of broker), the
// accesses of code to them, and the search for the accesses of a project. No message-queue support reads code here,
// so the search finds the accesses handed to it (as the runner hands in those of a gutter click).
package com.intellij.microservices.mq

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import javax.swing.Icon

data class MQType(val name: String, val icon: Icon? = null)

data class MQDestination(val name: String, val type: MQType)

data class MQAccessType(val name: String)

object MQAccessTypes {
  @JvmField val SEND_TYPE = MQAccessType("SEND")
  @JvmField val RECEIVE_TYPE = MQAccessType("RECEIVE")
  @JvmField val SEND_AND_RECEIVE_TYPE = MQAccessType("SEND_AND_RECEIVE")
  @JvmField val STREAM_FORWARDING_TYPE = MQAccessType("STREAM_FORWARDING")
  @JvmField val ADMINISTRATION_TYPE = MQAccessType("ADMINISTRATION")
  @JvmField val UNKNOWN_TYPE = MQAccessType("UNKNOWN")
}

/** An access of code (the element) to a destination. */
open class MQTargetInfo(val destination: MQDestination, val accessType: MQAccessType, private val element: PsiElement?) {
  open fun resolveToPsiElement(): PsiElement? = element
}

object MQTargetSearch {
  private val ACCESSES = Key.create<MutableList<MQTargetInfo>>("mq.accesses")

  @JvmStatic
  fun addAccess(project: Project, access: MQTargetInfo) {
    (project.getUserData(ACCESSES) ?: mutableListOf<MQTargetInfo>().also { project.putUserData(ACCESSES, it) }).add(access)
  }

  @JvmStatic
  fun findAccesses(project: Project, destination: MQDestination): List<MQTargetInfo> =
    project.getUserData(ACCESSES).orEmpty().filter { it.destination == destination }
}
