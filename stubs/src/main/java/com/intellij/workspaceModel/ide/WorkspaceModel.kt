// Stand-in for the IDE platform: the project's workspace model, its modules and the entities kept between sessions in a
// file under the system folder (dropped when a registered cache version changes), and its change events.
package com.intellij.workspaceModel.ide

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.messages.Topic
import com.intellij.workspaceModel.storage.EntitySource
import com.intellij.workspaceModel.storage.EntityStorage
import com.intellij.workspaceModel.storage.EntityStorageImpl
import com.intellij.workspaceModel.storage.MutableEntityStorage
import com.intellij.workspaceModel.storage.VersionedStorageChange
import com.intellij.workspaceModel.storage.WorkspaceEntity
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity
import com.intellij.workspaceModel.storage.url.VirtualFileUrl
import com.intellij.workspaceModel.storage.url.VirtualFileUrlManager
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class WorkspaceModel(private val project: Project) {
  private val cache = File(PathManager.getSystemPath(), "workspace-model/${project.name}.${Integer.toHexString(project.basePath.hashCode())}")

  /**
   * Module entities are taken once, from the modules present at creation; unlike the platform's
   * model, later module changes do not show up by themselves.
   */
  var currentSnapshot: EntityStorage = EntityStorageImpl((ModuleManager.getInstance(project).modules.map { ModuleEntity(it, ModulesSource) } + load()).toMutableList())
    private set

  /**
   * No write-access check and no beforeChanged event here, though the platform requires write
   * access and notifies listeners before the change as well.
   */
  fun updateProjectModel(description: String, updater: (MutableEntityStorage) -> Unit) {
    val before = currentSnapshot
    val builder = EntityStorageImpl(before.entities(WorkspaceEntity::class.java).toMutableList())
    updater(builder)
    currentSnapshot = builder
    cache.parentFile.mkdirs()
    ObjectOutputStream(cache.outputStream()).use {
      it.writeObject(cacheVersions())
      it.writeObject(ArrayList(builder.all.filter { entity -> entity !is ModuleEntity }))
    }
    project.messageBus.syncPublisher(WorkspaceModelTopics.CHANGED).changed(VersionedStorageChange(before, builder))
  }

  @Suppress("UNCHECKED_CAST")
  private fun load(): List<WorkspaceEntity> = try {
    ObjectInputStream(cache.inputStream()).use { if (it.readObject() == cacheVersions()) it.readObject() as List<WorkspaceEntity> else emptyList() }
  }
  catch (e: Exception) {
    emptyList()
  }

  private fun cacheVersions() =
    ExtensionPointName<WorkspaceModelCacheVersion>("com.intellij.workspaceModel.cache.version").extensionList.associate { it.id to it.version }

  private object ModulesSource : EntitySource

  companion object {
    @JvmStatic
    fun getInstance(project: Project): WorkspaceModel = project.getService(WorkspaceModel::class.java)
  }
}

fun VirtualFileUrlManager.Companion.getInstance(project: Project): VirtualFileUrlManager = project.getService(VirtualFileUrlManager::class.java)

val VirtualFileUrl.virtualFile: VirtualFile?
  get() = VirtualFileManager.getInstance().findFileByUrl(url)

fun VirtualFile.toVirtualFileUrl(manager: VirtualFileUrlManager) = manager.fromUrl(url)

data class ExternalEntitySource(val displayName: String, val id: String) : EntitySource

interface WorkspaceModelCacheVersion {
  val version: String
  val id: String
}

interface WorkspaceModelChangeListener {
  fun changed(event: VersionedStorageChange)
}

object WorkspaceModelTopics {
  @JvmField
  val CHANGED = Topic(WorkspaceModelChangeListener::class.java, Topic.BroadcastDirection.NONE)
}
