/*
 * Suggests migrating a module file's relative-path replace directives into workspace mode.
 * buildVisitor's visitor finds the file's module and directory, then hands them to a fresh
 * InspectionTool for that single file. run gates on SDK workspace support and on the directory
 * being a registered module. It then maps each eligible replacement to its target directory, takes
 * the common ancestor of those targets plus this module's directory as the workspace directory,
 * and requires that ancestor to sit under a content root. Each mapped element gets a problem
 * carrying two fixes: one adds every replaced directory, the other adds only that element's
 * directory.
 */
package com.selradex.vgo.mod.inspections

import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.inspections.core.GoProblemsHolderImpl
import com.selradex.sdk.GoSdkService
import com.selradex.vgo.mod.psi.VgoReplaceDirective
import com.selradex.vgo.mod.psi.VgoVisitor
import com.selradex.vgo.mod.quickfix.VgoAddModuleToWorkspaceFix
import com.selradex.vgo.project.VgoModulesRegistry
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspaceModule
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class VgoMigrateFromReplacesToWorkspaceInspection : LocalInspectionTool() {
    override fun buildVisitor(unwrappedHolder: ProblemsHolder, isOnTheFly: Boolean, session: LocalInspectionToolSession): PsiElementVisitor {
        val holder = GoProblemsHolderImpl(unwrappedHolder)
        return object : VgoVisitor() {
            override fun visitFile(file: PsiFile) {
                val module = ModuleUtilCore.findModuleForPsiElement(file) ?: return
                // originalFile is used so the directory is still found when the inspected PSI is a
                // non-physical copy; with no backing file, nothing is reported.
                val vgoModuleDirectory = file.originalFile.virtualFile?.parent ?: return
                InspectionTool(file, holder, module, vgoModuleDirectory).run()
            }
        }
    }

    private class InspectionTool(
        val file: PsiFile,
        val holder: GoProblemsHolder,
        val module: Module,
        val vgoModuleDirectory: VirtualFile
    ) {

        private val project: Project = module.project
        fun run() {
            val sdkService = GoSdkService.getInstance(project)
            if (!sdkService.getSdk(module).supportsWorkspaceMode()) return
            if (VgoModulesRegistry.getInstance(project).findVgoModule(module, vgoModuleDirectory) == null) return
            val contentRoots = ProjectRootManager.getInstance(project).contentRoots.toSet()
            val replacedPaths = calcReplacedPaths(contentRoots)
                                ?: return
            // Example: module at /p/a with replaces ../b and ../c gives /p as the workspace
            // directory; no shared ancestor means no report.
            val commonAncestor = VfsUtil.getCommonAncestor((replacedPaths.values + vgoModuleDirectory))
                                 ?: return
            // The workspace directory must itself be inside project content, not merely the
            // replaced targets.
            if (!VfsUtilCore.isUnder(commonAncestor, contentRoots)) return

            registerProblemOnReplaces(replacedPaths, commonAncestor)
        }

        private fun calcReplacedPaths(contentRoots: Set<VirtualFile>): Map<PsiElement, VirtualFile>? {
            val replaces = PsiTreeUtil.getChildrenOfType(file, VgoReplaceDirective::class.java) ?: return null
            val modulesRegistry = VgoModulesRegistry.getInstance(project)

            // Only children directly under the file are collected; a file with no replace
            // directives yields null, which stops run.
            return replaces.flatMap { replaceDirective ->
                replaceDirective.replacementList.mapNotNull { replacement ->
                    val replacePath = replacement.target?.identifier?.text ?: return@mapNotNull null
                    // Only relative local paths qualify: "./lib" or "../b" continue, while
                    // "example.com/x" is skipped.
                    if (!replacePath.startsWith(".")) return@mapNotNull null

                    val relativeFile = VfsUtilCore.findRelativeFile(replacePath, vgoModuleDirectory)
                                       ?: return@mapNotNull null

                    // Targets that resolve outside every content root are dropped, so the fixes
                    // never touch directories outside the project.
                    if (!VfsUtilCore.isUnder(relativeFile, contentRoots)) return@mapNotNull null

                    val vgoModule = modulesRegistry.findVgoModuleByRoot(module, relativeFile)
                    // Targets already registered as workspace modules need no migration.
                    if (vgoModule is VgoWorkspaceModule) return@mapNotNull null

                    // A directive with a single replacement is highlighted as a whole
                    val problemElement = if (replaceDirective.replacementList.size == 1) replaceDirective else replacement
                    problemElement to relativeFile
                }
            }.toMap()
        }

        private fun registerProblemOnReplaces(replacedPaths: Map<PsiElement, VirtualFile>,
                                              commonAncestor: VirtualFile) {
            val hasNotReplaced = hasNotReplacedModules((replacedPaths.values + vgoModuleDirectory), commonAncestor)
            val message = GoInspectionMessageWithI18n.message("go.go.inspection.problem.replace.can.be.migrated")
            // INFORMATION marks that some standalone module under the workspace directory is not
            // among the targets, so migrating would leave it out; otherwise the problem is a weak
            // warning.
            val highlightType = if (hasNotReplaced) ProblemHighlightType.INFORMATION
            else ProblemHighlightType.WEAK_WARNING

            // Batch (not on-the-fly) runs report nothing at INFORMATION level.
            if (highlightType == ProblemHighlightType.INFORMATION && !holder.isOnTheFly) return

            val mainModule = listOf(vgoModuleDirectory)
            // A single fix instance is shared by every problem and adds all replaced directories;
            // this module's directory is passed separately as the main module.
            val fixAll =
                VgoAddModuleToWorkspaceFix(module, commonAncestor, replacedPaths.values, mainModule)

            for ((element, moduleRoot) in replacedPaths) {
                val fixSingle =
                    VgoAddModuleToWorkspaceFix(module, commonAncestor, listOf(moduleRoot), mainModule)
                val fixes = arrayOf<LocalQuickFix>(fixAll, fixSingle)

                holder.registerProblem(element, message, highlightType, *fixes)
            }
        }

        // True if some standalone module under the workspace directory is not covered by the replaces
        private fun hasNotReplacedModules(replacedModules: Collection<VirtualFile>, workspaceDir: VirtualFile): Boolean {
            val replacedModulesSet = replacedModules.toSet()
            // isAncestor with strict false also counts a standalone module rooted exactly at the
            // workspace directory.
            return VgoModulesRegistry.getInstance(project).getModules(module)
                .any { it is VgoStandaloneModule &&
                       VfsUtilCore.isAncestor(workspaceDir, it.root, false) &&
                       !replacedModulesSet.contains(it.root) }

        }
    }
}
