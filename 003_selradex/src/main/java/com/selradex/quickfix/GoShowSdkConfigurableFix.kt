/*
 * Quick fix that opens the settings dialog on the Go SDK configurable for the current project.
 */
package com.selradex.quickfix

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.i18n.GoBundle
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.Nls

class GoShowSdkConfigurableFix: LocalQuickFix {
  override fun getFamilyName(): String = quickFixName

  /**
   * Returning false keeps the fix outside a write action, because it only opens a settings dialog
   * and changes no PSI.
   */
  override fun startInWriteAction(): Boolean = false

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
  }

  val quickFixName: @Nls String
    get() = GoBundle.message("go.fix.configure.go.sdk.text")
}
