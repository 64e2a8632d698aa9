/*
 * Adds one or more Go module roots to the `go.work` file in a workspace directory, creating that
 * file when it does not exist yet. `createFix` offers the fix for a single module root only when
 * the root lies inside the workspace directory and no `use` directive in `go.work` already
 * resolves to it. `applyFix` turns each root into a path relative to the workspace through
 * `calcPathToModule`. It then either creates and opens a new `go.work` through `VgoModuleBuilder`,
 * or inserts `use` entries into the existing file, saves it and triggers a module sync.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.psi.impl.GoElementFactory
import com.selradex.util.GoUtil
import com.selradex.vgo.VgoModuleInfoProviderImpl
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.mod.highlighting.VgoAnnotator
import com.selradex.vgo.mod.psi.VgoUseDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.selradex.vgo.wizard.VgoModuleBuilder
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiParserFacade
import com.intellij.psi.util.PsiTreeUtil
import java.util.Collections
import kotlin.jvm.JvmStatic

class VgoAddModuleToWorkspaceFix(
  private val module: Module,
  private val workspaceDirectory: VirtualFile,
  private val moduleRoots: Collection<VirtualFile>,
  private val addOnCreation: Collection<VirtualFile>
) : LocalQuickFix {
  /**
   * Computed once at construction; stays null unless there is exactly one root and that root has a
   * `go.mod` child.
   */
  private val moduleName: String? = readModuleName()

  override fun getFamilyName(): String = GoBundle.message("vgo.intention.add.module.to.workspace.fix.family.name")

  /**
   * Title choice: several roots get the "all replaced modules" text, a single root with a known
   * module name gets a text naming it, and anything else falls back to the family name.
   */
  override fun getName(): String {
    return when {
      moduleRoots.size > 1 -> GoBundle.message("vgo.intention.add.all.replaced.modules.to.workspace.fix.text")
      moduleRoots.size == 1 && moduleName != null -> GoBundle.message("vgo.intention.add.module.to.workspace.fix.text", moduleName)
      else -> familyName
    }
  }

  /**
   * When the workspace has no `go.work` yet, nothing is returned to make writable, because
   * `applyFix` will create the file.
   */
  override fun getElementToMakeWritable(currentFile: PsiFile): PsiElement? {
    val workspaceFile = getWorkspaceFile()
    return if (workspaceFile != null) PsiManager.getInstance(currentFile.project).findFile(workspaceFile) else null
  }

  private fun getWorkspaceFile(): VirtualFile? = workspaceDirectory.findChild("go.work")

  /**
   * Returns an empty preview rather than rendering the edit.
   */
  override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo = IntentionPreviewInfo.EMPTY

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val workFile = getWorkspaceFile()
    // A newly created `go.work` also lists the `addOnCreation` roots, while an existing file only
    // receives `moduleRoots`; roots outside the workspace directory give null paths and are
    // dropped by `mapNotNull`.
    val addedModules = if (workFile == null) addOnCreation + moduleRoots else moduleRoots
    val modulesPaths = addedModules.mapNotNull { calcPathToModule(it, workspaceDirectory) }
    // A missing `go.work` is created even when the path list is empty, whereas an existing file is
    // left untouched when there is nothing to add.
    if (workFile == null) {
      val createdFile = VgoModuleBuilder.createGoWorkFile(module, workspaceDirectory, modulesPaths)
      FileEditorManager.getInstance(project).openFile(createdFile, true)
    }
    else if (modulesPaths.isNotEmpty()) {
      addModulesToExistingGoWorkFile(modulesPaths, workFile, module.project)
    }
  }

  private fun readModuleName(): String? {
    // `singleOrNull` yields null for zero or several roots, so no name is read in those cases.
    val moduleRoot = moduleRoots.singleOrNull() ?: return null
    val goModFile = moduleRoot.findChild("go.mod") ?: return null
    return GoUtil.getModuleName(goModFile)
  }

  companion object {
    @JvmStatic
    fun createFix(module: Module?, file: VirtualFile?): VgoAddModuleToWorkspaceFix? {
      if (module != null && file != null) {
        val workspaceFile = VgoModuleInfoProviderImpl.findWorkspaceFile(file) ?: return null
        val workspaceDirectory = workspaceFile.parent
        val moduleRoot = VgoUtil.findModuleRootSkippingVendor(module, file) ?: return null
        // The non-strict check also accepts a module root that is the workspace directory itself.
        if (!VfsUtilCore.isAncestor(workspaceDirectory, moduleRoot, false)) {
          return null
        }
        // No fix is offered when the module is already listed in the workspace.
        if (workFileHasUseDirectiveForGoModule(module, workspaceFile, moduleRoot)) {
          return null
        }
        // The factory always targets a workspace file it just found, so there is nothing extra to
        // add on creation.
        return VgoAddModuleToWorkspaceFix(module, workspaceDirectory, listOf(moduleRoot), emptyList())
      }
      else {
        return null
      }
    }

    /**
     * Checks every spec of every top-level `use` directive, resolving each to a file system item
     * and comparing its directory with `moduleRoot` by `VirtualFile` identity; returns false when
     * the file has no PSI.
     */
    private fun workFileHasUseDirectiveForGoModule(module: Module, workspaceFile: VirtualFile, moduleRoot: VirtualFile): Boolean {
      val file = PsiManager.getInstance(module.project).findFile(workspaceFile) ?: return false
      val useDirectives = PsiTreeUtil.getChildrenOfTypeAsList(file, VgoUseDirective::class.java)
      for (useDirective in useDirectives) {
        for (spec in useDirective.moduleSpecList) {
          val resolved: PsiFileSystemItem? = VgoAnnotator.resolveFileReference(spec)
          if (resolved is PsiDirectory && resolved.virtualFile == moduleRoot) {
            return true
          }
        }
      }
      return false
    }

    private fun addModulesToExistingGoWorkFile(
      moduleRootPaths: Collection<String>,
      goWorkFile: VirtualFile,
      project: Project
    ) {
      val file = PsiManager.getInstance(project).findFile(goWorkFile) ?: return
      val useDirectives = PsiTreeUtil.getChildrenOfTypeAsList(file, VgoUseDirective::class.java)
      // Only a parenthesised `use` block is reused; with zero or several such blocks,
      // `singleOrNull` gives null and each path gets its own new directive.
      val existingDirective = useDirectives.singleOrNull { it.lparen != null }
      for (moduleRootPath in moduleRootPaths) {
        val quotedPath = VgoElementFactory.quoteModuleSpecIfNeeded(moduleRootPath)
        if (existingDirective != null) {
          // The anchor is recomputed on every pass, so each new spec follows the last one, or the
          // opening paren when the block is empty.
          val spec = existingDirective.moduleSpecList.lastOrNull()
          val anchor = spec ?: existingDirective.lparen
          VgoElementFactory.createModuleSpec(project, quotedPath)?.let {
            existingDirective.addAfter(it, anchor)
            // Added after the same anchor as the spec, so the result reads anchor, newline-tab,
            // new spec.
            existingDirective.addAfter(PsiParserFacade.getInstance(project).createWhiteSpaceFromText("\n\t"), anchor)
          }
        }
        else {
          // The newline puts each appended directive on its own line.
          file.add(GoElementFactory.createNewLine(project))
          val useDirective = VgoElementFactory.createUseDirective(project, Collections.singleton(quotedPath))
          file.add(useDirective!!)
        }
      }
      // Saves the edited `go.work` document before the module sync is triggered.
      val document = PsiDocumentManager.getInstance(project).getDocument(file)
      if (document != null) {
        FileDocumentManager.getInstance().saveDocument(document)
      }
      VgoSyncDependencyFix.syncModules(project, GoUtil.module(file), goWorkFile.parent, false, true)
    }

    @JvmStatic
    fun calcPathToModule(moduleRoot: VirtualFile, workspaceDirectory: VirtualFile): String? {
      // `getRelativePath` gives null when the root is not under the workspace. For workspace `/w`,
      // root `/w/a/b` gives "a/b", and root `/w` gives an empty path that becomes ".".
      val relativePath = VfsUtilCore.getRelativePath(moduleRoot, workspaceDirectory) ?: return null
      return if (relativePath.isEmpty()) "." else relativePath
    }
  }
}
