package com.selradex.vgo.wizard

import com.selradex.i18n.GoBundle
import com.intellij.ui.dsl.builder.Panel
import javax.swing.JLabel

/**
 * The settings panel of a new module in a project with Go modules integration on: the project's settings apply.
 */
internal object IntegrationSettingsPanel : (Panel) -> Unit {
  override fun invoke(panel: Panel) {
    panel.row { cell(JLabel(GoBundle.message("go.settings.modules.integration.enabled"))) }
  }
}
