/*
 * Decides whether a Go file's target SDK version should come from its vgo module, and supplies
 * that version. isApplicable first checks the project's integration setting, then treats scratch
 * files specially. getTargetSdkVersion goes from the file to its module's go.mod and returns that
 * file's go version. If the go version is null or empty, it falls back to the project SDK's major
 * version.
 */
package com.selradex.vgo.sdk

import com.selradex.playground.GoPlaygroundRunOption
import com.selradex.playground.ui.GoPlaygroundFileEditorWithPreview
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.GoTargetSdkVersionProvider
import com.selradex.util.GoUtil
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.mod.psi.VgoFile
import com.intellij.ide.scratch.ScratchUtil
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager

class VgoTargetSdkVersionProvider : GoTargetSdkVersionProvider {
  override fun isApplicable(file: PsiFile): Boolean {
    if (!VgoProjectSettings.getInstance(file.project).isIntegrationEnabled) return false
    // scratch files only count when the selected playground editor runs them with the local SDK
    if (ScratchUtil.isScratch(file.virtualFile)) {
      val editor = FileEditorManager.getInstance(file.project).selectedEditor
      // Any other selected editor type or run location makes scratch files not applicable.
      return editor is GoPlaygroundFileEditorWithPreview && editor.getRunLocation() == GoPlaygroundRunOption.LocalSDK
    }
    return true
  }

  override fun getTargetSdkVersion(file: PsiFile): String? {
    val project = file.project
    // Returns null if the file has no virtual file or no module is found for it.
    val module = VgoUtil.findModuleAndDependencyOfFile(project, file.virtualFile ?: return null)?.first ?: return null
    val goModFile = module.root.findChild("go.mod") ?: return null
    // A missing go.mod at the module root, or one that does not load as a VgoFile, also gives
    // null.
    val modFile = PsiManager.getInstance(project).findFile(goModFile) as? VgoFile ?: return null
    val goVersion = modFile.goVersion
    if (!goVersion.isNullOrEmpty()) {
      return goVersion
    }
    // without a go directive, SDKs from 1.17 on are treated as 1.16
    return GoSdkService.getInstance(project).getSdk(GoUtil.module(file)).majorVersion.let { if (it.isAtLeast(GoSdkVersion.GO_1_17)) "1.16" else it.toString() }
  }
}
