/*
 * A search scope that covers files only in a shrinking set of modules and never includes
 * libraries. The modules sit in a concurrent set, so removeFromConsideration can narrow the scope
 * while other threads call contains.
 */
package com.intellij.microservices.ui.diagrams.utils

import com.intellij.concurrency.ConcurrentCollectionFactory
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.containers.HashingStrategy

class TaperingScope(project: Project, modulesToProcess: Iterable<Module>) : GlobalSearchScope(project) {
  private val myModulesToProcess = ConcurrentCollectionFactory.createConcurrentSet(HashingStrategy.canonical<Module>()).also { it.addAll(modulesToProcess) }

  override fun contains(file: VirtualFile): Boolean {
    // A file that belongs to no module is excluded. The constructor passes a non-null project, so
    // the non-null assertion holds.
    return ModuleUtilCore.findModuleForFile(file, project!!)?.let(myModulesToProcess::contains) ?: false
  }

  fun removeFromConsideration(aModule: Module) {
    myModulesToProcess.remove(aModule)
  }

  override fun isSearchInModuleContent(aModule: Module): Boolean {
    return myModulesToProcess.contains(aModule)
  }

  override fun isSearchInLibraries(): Boolean = false
}
