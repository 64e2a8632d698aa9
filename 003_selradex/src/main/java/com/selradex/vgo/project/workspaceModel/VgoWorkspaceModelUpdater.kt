/*
 * Mirrors the project's Go module registry into the IDE workspace model and rebuilds the registry
 * from that model. update walks every IDE module entity in the current snapshot and asks the
 * registry for its Go modules. It turns standalone modules, workspaces, their dependencies and
 * replacements into entities in a fresh builder, and adds a cache-directory entity for each module
 * whose dependencies root resolves. It then swaps all entities of this updater's entity source
 * into the model on the EDT inside a write action. restoreModulesRegistry reads the snapshot back,
 * groups registry objects by module id, and hands each live IDE module a root-keyed map; the
 * companion's init lambdas link dependency builders to their owning entities.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.vgo.VgoUtil
import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoModulesRegistry
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntity
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.util.TimeoutUtil
import com.intellij.util.containers.MultiMap
import com.intellij.workspaceModel.ide.ExternalEntitySource
import com.intellij.workspaceModel.ide.WorkspaceModel
import com.intellij.workspaceModel.ide.getInstance
import com.intellij.workspaceModel.ide.impl.legacyBridge.module.ModuleEntityUtils
import com.intellij.workspaceModel.ide.toVirtualFileUrl
import com.intellij.workspaceModel.storage.MutableEntityStorage
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleId
import com.intellij.workspaceModel.storage.url.VirtualFileUrlManager

/**
 * contentRoots is read once at construction, so every internal-dependency check in this instance
 * uses the roots as they were when the updater was created.
 */
@Suppress("UnstableApiUsage")
class VgoWorkspaceModelUpdater(
  val project: Project
) {
  private val urlManager = VirtualFileUrlManager.getInstance(project)
  /**
   * Every entity built here carries this source, and update's replaceBySource matches on it, so
   * entities from any other source survive an update untouched.
   */
  private val entitySource = ExternalEntitySource("Go", "go")
  private val contentRoots = ProjectRootManager.getInstance(project).contentRoots

  fun update() {
    val activityTracker = ProjectInitializationDiagnosticService.registerTracker(project, "VgoWorkspaceModelUpdater.update")
    // The whole set is rebuilt from scratch into an empty builder on each call, and the swap at
    // the end makes the model equal to it for this source.
    val builder = MutableEntityStorage.create()
    val currentStorage = WorkspaceModel.getInstance(project).currentSnapshot

    // Keyed by the go.work URL so a workspace shared by several Go modules, even across IDE
    // modules, is created once; the first module to reach it supplies the workspace's module id.
    val workspaces = mutableMapOf<String, VgoWorkspaceEntity>()

    // Collect the Go modules registered for every IDE module as workspace entities.
    for (moduleEntity in currentStorage.entities(ModuleEntity::class.java)) {
      // Entities with no live module behind them are skipped and contribute nothing.
      val module = ModuleEntityUtils.findModule(moduleEntity, currentStorage) ?: continue
      for (vgoModule in VgoModulesRegistry.getInstance(project).getModules(module)) {
        val moduleId = moduleEntity.symbolicId
        when (vgoModule) {
          is VgoStandaloneModule -> addStandaloneModule(builder, vgoModule, moduleId)
          is VgoWorkspaceModule -> addWorkspaceModule(builder, vgoModule, workspaces, moduleId)
        }
      }
      // Register the module cache directory holding the dependencies
      val dependenciesRoot = VgoUtil.getDependenciesRoot(project, module)
      // When no dependencies root resolves, no cache-directory entity is added for that module;
      // otherwise one is added per module that resolves one.
      if (dependenciesRoot != null) {
        val modDir = VgoModuleCacheDirectoryEntity.create(
          dependenciesRoot.toVirtualFileUrl(urlManager),
          entitySource
        )
        builder.addEntity(modDir)
      }
    }

    // Commit changes to the `WorkspaceModel`, replacing all entities of our source.
    runInEdt {
      // The model may only be changed in a write action on the EDT, and the tracker is closed only
      // after the commit, so the measured activity includes it.
      runWriteAction {
        WorkspaceModel.getInstance(project).updateProjectModel("VGO model update") {
          // Entities of this source absent from the builder are removed and those in it are added
          // or kept, so a Go module dropped from the registry vanishes on the next update.
          it.replaceBySource({ it == entitySource }, builder)
        }
        activityTracker.activityFinished()
      }
    }
  }

  private fun addStandaloneModule(storage: MutableEntityStorage, vgoModule: VgoStandaloneModule, moduleId: ModuleId) {
    val moduleEntity = vgoModule.toWorkspaceEntity(moduleId)
    storage.addEntity(moduleEntity)
    // Each dependency gets an init that appends its builder to this module entity's dependency
    // list.
    vgoModule.dependencies.forEach {
      addDependency(storage, it, standaloneModuleInit(moduleEntity, vgoModule))
    }
  }

  private fun addWorkspaceModule(storage: MutableEntityStorage,
                                 vgoModule: VgoWorkspaceModule,
                                 workspaces: MutableMap<String, VgoWorkspaceEntity>,
                                 moduleId: ModuleId) {
    val vgoWorkspace = vgoModule.workspace
    // With two Go modules under one go.work, the second finds the entity already in the map, so
    // addWorkspace and its dependency entities run only for the first.
    val workspaceEntity = workspaces.getOrPut(vgoWorkspace.goWork.url) {
      addWorkspace(storage, vgoWorkspace, moduleId)
    }
    val moduleEntity = VgoWorkspaceModuleEntity.create(
      vgoModule.importPath,
      urlManager.fromUrl(vgoModule.root.url),
      entitySource,
    ) {
      // Sets the Go version and appends this module's builder to the shared workspace entity's
      // modules.
      workspaceModuleEntityInit(workspaceEntity, vgoModule)
    }
    storage.addEntity(moduleEntity)
  }

  private fun addWorkspace(storage: MutableEntityStorage, vgoWorkspace: VgoWorkspace, moduleId: ModuleId): VgoWorkspaceEntity {
    val workspaceEntity = VgoWorkspaceEntity.create(
      moduleId,
      urlManager.fromUrl(vgoWorkspace.goWork.url),
      entitySource,
    )
    storage.addEntity(workspaceEntity)

    // Main modules and plain dependencies both pass through addDependency; the set only lets the
    // init mark which ones are main modules.
    val mainModules = vgoWorkspace.mainModules.toSet()
    (vgoWorkspace.mainModules + vgoWorkspace.dependencies).forEach {
      addDependency(storage, it, workspaceDependencyInit(workspaceEntity, mainModules, it, this))
    }
    return workspaceEntity
  }

  private fun addDependency(
    storage: MutableEntityStorage,
    dep: VgoDependency,
    init: ((VgoDependencyEntity.Builder) -> Unit),
  ) {
    // Any other VgoDependency implementation fails here with IllegalArgumentException before
    // anything is added.
    require(dep is VgoDependencyImpl)
    // The replacement is built first and with the same init, so it joins the same build list; it
    // must exist before the original entity can point to it.
    val replaceEntity = dep.replace?.toWorkspaceEntity(replaceDependencyInit(init, dep.replace, this))
    replaceEntity?.let { storage.addEntity(it) }
    // When there is no replacement, replaceEntity is null and the entity simply gets no
    // replacement link.
    val depEntity = dep.toWorkspaceEntity(depEntityInit(init, replaceEntity))
    storage.addEntity(depEntity)
  }

  private fun VgoStandaloneModule.toWorkspaceEntity(moduleId: ModuleId): VgoStandaloneModuleEntity {
    return VgoStandaloneModuleEntity.create(
      moduleId,
      importPath,
      urlManager.fromUrl(root.url),
      entitySource,
    ) {
      standaloneEntityInit(this@toWorkspaceEntity)
    }
  }

  private fun VgoDependencyImpl.toWorkspaceEntity(init: ((VgoDependencyEntity.Builder) -> Unit)): VgoDependencyEntity {
    return VgoDependencyEntity.create(
      importPath,
      false,
      false,
      entitySource,
    ) {
      // Runs inside the entity's creation so the fields and the owner link are set before the
      // entity is added to storage.
      dependencyEntityInit(this@toWorkspaceEntity, this, init)
    }
  }

  fun restoreModulesRegistry() {

    // The elapsed milliseconds are only logged at debug level; the restore itself is unchanged by
    // the timing.
    val time = TimeoutUtil.measureExecutionTime<RuntimeException> {
      doRestoreModulesRegistry()
    }
    LOG.debug("VgoWorkspaceModelUpdater.doRestoreModulesRegistry time: ", time)
  }

  private fun doRestoreModulesRegistry() {
    // Build VGO modules from the workspace model
    val entityStorage = WorkspaceModel.getInstance(project).currentSnapshot
    // A MultiMap lets one IDE module carry several Go modules under a single id.
    val modules: MultiMap<ModuleId, VgoModule> = convertAllEntitiesToRegistryObjects(entityStorage)

    val modulesRegistry = VgoModulesRegistry.getInstance(project)

    for ((moduleId, vgoModules) in modules.entrySet()) {
      // Ids that no longer resolve to a module entity, or whose entity has no live module, are
      // skipped.
      val entity = entityStorage.resolve(moduleId) as? ModuleEntity ?: continue
      val module = ModuleEntityUtils.findModule(entity, entityStorage) ?: continue
      // associateBy keeps the last value per key, so if two Go modules share a root, only the
      // later one reaches the registry.
      val rootToModules = vgoModules
        .filterNotNull()
        .associateBy { it.root }
      modulesRegistry.restoreModules(module, rootToModules)
    }
  }

  /** Ties a dependency to the standalone module whose build list holds it. */
  private fun standaloneModuleInit(moduleEntity: VgoStandaloneModuleEntity, vgoModule: VgoStandaloneModule): (VgoDependencyEntity.Builder) -> Unit = {
    moduleEntity.dependencies += it
  }

  private fun VgoStandaloneModuleEntity.Builder.standaloneEntityInit(vgoModule: VgoStandaloneModule) {
    goVersion = vgoModule.goVersion
  }

  /**
   * The module builder joins the workspace's modules list here, since the workspace entity was
   * created before any of its modules.
   */
  private fun VgoWorkspaceModuleEntity.Builder.workspaceModuleEntityInit(workspaceEntity: VgoWorkspaceEntity, vgoModule: VgoWorkspaceModule) {
    goVersion = vgoModule.goVersion
    workspaceEntity.modules += this
  }

  /** Fills a dependency entity from the dependency, then ties it to its module or workspace. */
  private fun dependencyEntityInit(dep: VgoDependencyImpl, builder: VgoDependencyEntity.Builder, init: (VgoDependencyEntity.Builder) -> Unit) {
    // Copies the dependency's own fields before calling init, so the owner link and the flags set
    // by init come on top of them; a null root becomes a null URL.
    builder.version = dep.version
    builder.goVersion = dep.goVersion
    builder.root = dep.root?.toVirtualFileUrl(urlManager)
    builder.indirect = dep.isIndirect
    init(builder)
  }

  companion object {
    private val LOG = Logger.getInstance(VgoWorkspaceModelUpdater::class.java)

    /** A workspace's build list holds its main modules too; those inside the project are internal. */
    private fun workspaceDependencyInit(workspaceEntity: VgoWorkspaceEntity,
                                        mainModules: Set<VgoDependency>,
                                        dep: VgoDependency,
                                        updater: VgoWorkspaceModelUpdater): (VgoDependencyEntity.Builder) -> Unit = {
      workspaceEntity.dependencies += it
      it.isMainModule = dep in mainModules
      it.internal = VgoLibraryRootsProvider.hasRootInsideProject(dep, updater.contentRoots)
    }

    /** The replacement joins the same build list; a folder inside the project makes it internal. */
    private fun replaceDependencyInit(init: (VgoDependencyEntity.Builder) -> Unit,
                                      replace: VgoDependencyImpl?,
                                      updater: VgoWorkspaceModelUpdater): (VgoDependencyEntity.Builder) -> Unit = {
      init(it)
      it.internal = replace != null && VgoLibraryRootsProvider.hasRootInsideProject(replace, updater.contentRoots)
    }

    /**
     * Links both ways: the original's replacement points at the replacement entity, and the
     * replacement's replaces points back at the original builder.
     */
    private fun depEntityInit(init: (VgoDependencyEntity.Builder) -> Unit, replaceEntity: VgoDependencyEntity?): (VgoDependencyEntity.Builder) -> Unit = {
      init(it)
      it.replacement = replaceEntity
      replaceEntity?.replaces = it
    }
  }
}
