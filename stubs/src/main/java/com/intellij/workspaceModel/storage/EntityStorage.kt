// Stand-in for the IDE platform: entities of the workspace model with their sources, storages of them and the changes between two.
package com.intellij.workspaceModel.storage

import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleId
import java.io.Serializable

interface EntitySource : Serializable

interface WorkspaceEntity : Serializable {
  val entitySource: EntitySource
}

interface EntityStorage {
  fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E>

  fun resolve(id: ModuleId): ModuleEntity?
}

interface MutableEntityStorage : EntityStorage {
  fun addEntity(entity: WorkspaceEntity)

  fun replaceBySource(sourceFilter: (EntitySource) -> Boolean, replaceWith: EntityStorage)

  companion object {
    fun create(): MutableEntityStorage = EntityStorageImpl(ArrayList())
  }
}

internal class EntityStorageImpl(val all: MutableList<WorkspaceEntity>) : MutableEntityStorage {
  override fun <E : WorkspaceEntity> entities(entityClass: Class<E>) = all.asSequence().filterIsInstance(entityClass)

  override fun resolve(id: ModuleId) = entities(ModuleEntity::class.java).firstOrNull { it.symbolicId == id }

  override fun addEntity(entity: WorkspaceEntity) {
    all += entity
  }

  /**
   * Matching entities are all dropped and re-added, where the platform keeps unchanged ones.
   */
  override fun replaceBySource(sourceFilter: (EntitySource) -> Boolean, replaceWith: EntityStorage) {
    all.removeIf { sourceFilter(it.entitySource) }
    all += replaceWith.entities(WorkspaceEntity::class.java).filter { sourceFilter(it.entitySource) }
  }
}

sealed class EntityChange<T : WorkspaceEntity> {
  class Added<T : WorkspaceEntity>(val entity: T) : EntityChange<T>()

  class Removed<T : WorkspaceEntity>(val oldEntity: T) : EntityChange<T>()

  class Replaced<T : WorkspaceEntity>(val oldEntity: T, val newEntity: T) : EntityChange<T>()
}

class VersionedStorageChange(val storageBefore: EntityStorage, val storageAfter: EntityStorage) {
  fun <T : WorkspaceEntity> getChanges(entityClass: Class<T>): List<EntityChange<T>> {
    val before = storageBefore.entities(entityClass).toSet()
    val after = storageAfter.entities(entityClass).toSet()
    // Only Added and Removed result, by entity equality; the platform also reports an entity
    // changed in place as Replaced.
    return (before - after).map { EntityChange.Removed(it) } + (after - before).map { EntityChange.Added(it) }
  }
}
