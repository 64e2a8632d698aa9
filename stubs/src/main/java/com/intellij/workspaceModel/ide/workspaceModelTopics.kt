// Stand-in for the IDE platform: the topic of workspace model changes; the stand-in host keeps no workspace model, so none is sent.
package com.intellij.workspaceModel.ide

import com.intellij.util.messages.Topic
import com.intellij.workspaceModel.storage.VersionedStorageChange

interface WorkspaceModelChangeListener {
  fun changed(event: VersionedStorageChange)
}

object WorkspaceModelTopics {
  @JvmField
  val CHANGED = Topic(WorkspaceModelChangeListener::class.java, Topic.BroadcastDirection.NONE)
}
