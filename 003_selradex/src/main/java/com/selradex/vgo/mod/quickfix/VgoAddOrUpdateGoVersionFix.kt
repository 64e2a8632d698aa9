/*
 * Writes a given Go version into the `go` directive of the `go.mod` that owns a file, acting both
 * as an intention and as an inspection quick fix. Both entry points resolve the containing file
 * and its module and then share `addOrUpdateGoVersion`. That method locates the module's `go.mod`
 * and replaces an existing version directive, or inserts a new one after the `module` directive.
 * The title is fixed at construction from `name`.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.intentions.GoBaseIntentionAction
import com.selradex.psi.impl.GoElementFactory
import com.selradex.sdk.GoSdkVersion
import com.selradex.util.GoUtil
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.psi.VgoGoVersionDirective
import com.selradex.vgo.mod.psi.VgoModuleDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.util.IntentionName
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import kotlin.jvm.JvmStatic

class VgoAddOrUpdateGoVersionFix : GoBaseIntentionAction, LocalQuickFix {
  /**
   * Version text placed into the directive, either given directly or taken from
   * `GoSdkVersion.toString()`.
   */
  private val goVersion: String

  constructor(goVersion: String) {
    this.goVersion = goVersion
    // Set at construction so the intention title shows the target version.
    text = name(this.goVersion)
  }

  constructor(version: GoSdkVersion) : this(version.toString()) {
  }

  override fun getFamilyName(): String = GoBundle.message("vgo.intention.add.or.update.go.version.fix.family.name")

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val psiElement = descriptor.psiElement
    val psiFile = getContextFileOrFile(psiElement) ?: return
    val file = psiFile.virtualFile ?: return
    val module = GoUtil.module(psiFile)
    addOrUpdateGoVersion(project, module, file)
  }

  override fun invoke(project: Project, editor: Editor, element: PsiElement) {
    val psiFile = getContextFileOrFile(element) ?: return
    val file = psiFile.virtualFile ?: return
    val module = GoUtil.module(psiFile)
    addOrUpdateGoVersion(project, module, file)
  }

  private fun getContextFileOrFile(element: PsiElement): PsiFile? {
    // Uses the element's context when it has one, otherwise the element itself, and returns that
    // element's containing file.
    val context = element.context ?: element
    return context.containingFile
  }

  private fun addOrUpdateGoVersion(project: Project, module: Module?, file: VirtualFile) {
    // Only the first element of the pair is used; a null result, a missing `go.mod` or PSI that is
    // not a `VgoFile` ends the fix without changes.
    val moduleAndDependency = VgoUtil.findModuleAndDependencyOfFile(project, module, file)
    val vgoModule = moduleAndDependency?.first ?: return
    val goModVirtualFile = vgoModule.root.findChild("go.mod") ?: return
    val goMod = PsiManager.getInstance(project).findFile(goModVirtualFile) as? VgoFile ?: return
    val newVersionDirective: VgoGoVersionDirective = VgoElementFactory.createGoVersionDirective(project, goVersion)
    // Takes the first version directive found anywhere under the file; replacing it keeps its
    // position.
    val versionDirective = PsiTreeUtil.findChildOfType(goMod, VgoGoVersionDirective::class.java)
    if (versionDirective != null) {
      versionDirective.replace(newVersionDirective)
    }
    else {
      // Without a `module` directive there is no anchor and nothing is inserted.
      val anchor = PsiTreeUtil.findChildOfType(goMod, VgoModuleDirective::class.java) ?: return
      goMod.addAfter(newVersionDirective, anchor)
      // Both inserts go right after the same anchor, so the file ends up as the `module`
      // directive, two newlines, then the new `go` directive.
      val newLines: PsiElement = GoElementFactory.createNewLine(project, 2)
      goMod.addAfter(newLines, anchor)
    }
  }

  companion object {
    @JvmStatic
    @IntentionName
    fun name(goVersion: String): String {
      return GoBundle.message("vgo.intention.add.or.update.go.version.fix.text", goVersion)
    }
  }
}
