/*
 * Converts stored module, workspace and dependency entities into registry objects. Standalone
 * modules carry their own dependency list. Workspace modules all share one VgoWorkspace built from
 * their workspace's dependency entities. An entity whose root or work file has no virtual file
 * converts to null. convertAllEntitiesToRegistryObjects walks the whole storage and groups the
 * results by module id.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.vgo.GoListOutputParser
import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntity
import com.intellij.util.containers.MultiMap
import com.intellij.util.io.URLUtil
import com.intellij.workspaceModel.ide.virtualFile
import com.intellij.workspaceModel.storage.EntityStorage
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleId

fun VgoStandaloneModuleEntity.toRegistryObject(dependencies: Collection<VgoDependency> = fullDependencyList(this)): VgoStandaloneModule? {
  val virtualFile = root.virtualFile ?: return null
  return VgoStandaloneModule(virtualFile, importPath, goVersion, dependencies)
}

// Entities that replace another dependency are reached through the dependency they replace
private fun fullDependencyList(entity: VgoStandaloneModuleEntity) = entity.dependencies.filter { it.replaces == null }.map(VgoDependencyEntity::toRegistryObject)

fun VgoDependencyEntity.toRegistryObject(): VgoDependencyImpl = VgoDependencyImpl(importPath, version, goVersion, root?.url?.stripFileProtocol(), replacement?.toRegistryObject(), indirect)

fun VgoWorkspaceEntity.toRegistryObject(dependencyEntities: Collection<VgoDependencyEntity> = fullDependencyList(this)): VgoWorkspace? {
  val virtualFile = workFile.virtualFile ?: return null
  // Entities flagged as main modules go into the first list of the build list and the rest go into
  // the second. For example, three entities with one main module give one module and two
  // dependencies.
  val (modules, dependencies) = dependencyEntities.partition(VgoDependencyEntity::isMainModule)
  return VgoWorkspace(GoListOutputParser.BuildList(modules.map { it.toRegistryObject() }, dependencies.map { it.toRegistryObject() }), virtualFile)
}

/**
 * Unlike the standalone variant, this returns entities, because the workspace conversion still has
 * to partition them before converting.
 */
private fun fullDependencyList(entity: VgoWorkspaceEntity) = entity.dependencies.filter { it.replaces == null }

fun VgoWorkspaceModuleEntity.toRegistryObject(workspace: VgoWorkspace): VgoWorkspaceModule? {
  val virtualFile = root.virtualFile ?: return null
  return VgoWorkspaceModule(virtualFile, importPath, goVersion, workspace)
}

fun convertAllEntitiesToRegistryObjects(entityStorage: EntityStorage): MultiMap<ModuleId, VgoModule> {
  val modules = MultiMap<ModuleId, VgoModule>()
  for (moduleEntity in entityStorage.entities(VgoStandaloneModuleEntity::class.java)) {
    val vgoModule = moduleEntity.toRegistryObject()
    if (vgoModule != null) {
      modules.putValue(moduleEntity.moduleId, vgoModule)
    }
  }

  for (workspaceEntity in entityStorage.entities(VgoWorkspaceEntity::class.java)) {
    // A workspace whose work file can't be found contributes none of its modules.
    val workspace = workspaceEntity.toRegistryObject() ?: continue
    for (moduleEntity in workspaceEntity.modules) {
      val vgoModule = moduleEntity.toRegistryObject(workspace)
      modules.putValue(workspaceEntity.moduleId, vgoModule)
    }
  }
  return modules
}

private fun String.stripFileProtocol(): String = if (startsWith("file://")) URLUtil.extractPath(this) else this
