// Stand-in for the IDE platform: the module of a module entity in a storage.
package com.intellij.workspaceModel.ide.impl.legacyBridge.module

import com.intellij.openapi.module.Module
import com.intellij.workspaceModel.storage.EntityStorage
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity

object ModuleEntityUtils {
  fun findModule(entity: ModuleEntity, storage: EntityStorage): Module? = entity.module.takeIf { storage.resolve(entity.symbolicId) === entity }
}

fun ModuleEntity.findModule(snapshot: EntityStorage) = ModuleEntityUtils.findModule(this, snapshot)
