/*
 * Builds the settings form for a Go language runtime on a run target, editing the given
 * GoLanguageRuntimeConfiguration in place. The two path text fields are bound to the
 * configuration's goBinaryPath and goPath properties, so whatever the form writes lands directly
 * in that object, which persists it through its own state.
 */
package com.selradex.execution.target

import com.selradex.i18n.GoBundle
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.target.LanguageRuntimeConfigurable
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.target.TargetEnvironmentType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.toMutableProperty
import java.util.function.Supplier

class GoLanguageRuntimeConfigurable(
  val config: GoLanguageRuntimeConfiguration,
  targetType: TargetEnvironmentType<*>,
  targetProvider: Supplier<TargetEnvironmentConfiguration>,
  project: Project,
) : LanguageRuntimeConfigurable(config, targetType, targetProvider, project) {

  override fun createPanel(): DialogPanel {
    return panel {
      row(GoBundle.message("go.run.target.executable.path.label")) {
        // The property reference lets the form both read the current config.goBinaryPath and write
        // the edited text back into it.
        browsableTextField(GoBundle.message("go.run.target.executable.path.title"),
                           config::goBinaryPath.toMutableProperty())
      }
      row(GoBundle.message("go.run.target.gopath.label")) {
        browsableTextField(GoBundle.message("go.run.target.gopath.title"),
                           config::goPath.toMutableProperty())
      }
      row(GoBundle.message("go.run.target.version.label")) {
        versionField()
      }
      // Volume settings sit in a collapsible group with no top gap, keeping them close to the
      // fields above.
      collapsibleGroup(ExecutionBundle.message("java.language.runtime.separator.advanced.volume.settings")) {
        volumeSettings()
      }.topGap(TopGap.NONE)
    }
  }
}
