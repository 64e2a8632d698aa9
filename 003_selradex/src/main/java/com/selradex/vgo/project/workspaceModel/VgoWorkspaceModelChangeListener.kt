/*
 * Listens for workspace model changes and passes module-level ones to the project's
 * VgoIntegrationManager. Added and replaced module entities are resolved against the storage after
 * the change. For those, the module's tracker, if one exists, schedules a dependency update for
 * all modules. Removed entities are resolved against the storage before the change and are then
 * untracked.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.vgo.VgoIntegrationManager
import com.intellij.openapi.project.Project
import com.intellij.workspaceModel.ide.WorkspaceModelChangeListener
import com.intellij.workspaceModel.ide.impl.legacyBridge.module.findModule
import com.intellij.workspaceModel.storage.EntityChange
import com.intellij.workspaceModel.storage.VersionedStorageChange
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity

class VgoWorkspaceModelChangeListener(val project: Project) : WorkspaceModelChangeListener {

  override fun changed(event: VersionedStorageChange) {
    for (change in event.getChanges(ModuleEntity::class.java)) {
      when (change) {
        is EntityChange.Added -> update(event, change.entity)
        is EntityChange.Replaced -> update(event, change.newEntity)
        is EntityChange.Removed -> untrack(event, change.oldEntity)
      }
    }
  }

  private fun update(event: VersionedStorageChange, entity: ModuleEntity) {
    // Entities with no matching module in the new storage are skipped silently.
    val module = entity.findModule(event.storageAfter) ?: return
    VgoIntegrationManager.getInstance(project).getTracker(module)?.scheduleUpdatingDependenciesOfAllModules()
  }

  private fun untrack(event: VersionedStorageChange, entity: ModuleEntity) {
    // Removed modules can only be resolved in the storage before the change
    val module = entity.findModule(event.storageBefore) ?: return
    VgoIntegrationManager.getInstance(project).untrackModule(module)
  }
}
