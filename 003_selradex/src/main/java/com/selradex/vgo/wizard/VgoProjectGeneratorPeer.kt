/*
 * Builds the options panel for a new-project wizard and turns the user's choices into a
 * VgoNewProjectSettings. If the given project has integration enabled, createSettingsPanel returns
 * the fixed integration panel. Otherwise it creates the environment field and vendoring checkbox
 * and lays out rows for location, GOROOT, vendoring, environment and, optionally, sample code.
 * getSettings later reads those widgets and falls back to empty or false for any that were never
 * created. So createSettingsPanel must run before getSettings, or the user's input is not
 * reflected.
 */
package com.selradex.vgo.wizard

import com.selradex.i18n.GoBundle
import com.selradex.sdk.combobox.GoSdkChooserCombo
import com.selradex.vgo.configuration.VgoEnvironmentVariablesField
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.configuration.VgoSettingsUI
import com.selradex.wizard.GoProjectGeneratorPeer
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.DefaultProjectFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.LabeledComponent
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.ContextHelpLabel
import com.intellij.ui.UIBundle
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.Gaps
import javax.swing.JPanel

class VgoProjectGeneratorPeer(showAddSampleCodeCheckBox: Boolean) : GoProjectGeneratorPeer<VgoNewProjectSettings>() {
  private var myEnvironmentField: VgoEnvironmentVariablesField? = null
  private var myVendoringCheckBox: JBCheckBox? = null
  /**
   * Created only when the constructor flag is set; when it is null, no sample-code row is added
   * and getSettings reports false.
   */
  private val myAddSampleCodeCheckbox: JBCheckBox? = if (showAddSampleCodeCheckBox) {
    JBCheckBox(UIBundle.message("label.project.wizard.new.project.add.sample.code"), false)
  }
  else null

  override fun createSettingsPanel(parentDisposable: Disposable,
                                   locationComponent: LabeledComponent<TextFieldWithBrowseButton>?,
                                   sdkCombo: GoSdkChooserCombo?,
                                   project: Project?): JPanel {

    // Returning early here leaves the environment field and vendoring checkbox null, which
    // getSettings handles with defaults.
    if (project != null && VgoProjectSettings.getInstance(project).isIntegrationEnabled) {
      return panel(IntegrationSettingsPanel)
    }

    val defaultProject = DefaultProjectFactory.getInstance().defaultProject

    myEnvironmentField = VgoSettingsUI.createEnvironmentField()
    // The vendoring checkbox is built from the SDK combo and the default project rather than the
    // project passed in.
    myVendoringCheckBox = VgoSettingsUI.createVendoringCheckbox(sdkCombo, defaultProject, null)

    return panel {
      locationComponentRow(this, locationComponent)

      if (sdkCombo != null) {
        sdkComboRow(this, sdkCombo)

        // The empty label keeps the vendoring checkbox and its help label in the field column of
        // the panel.
        row("") {
          cell(myVendoringCheckBox!!).gap(RightGap.SMALL)
          cell(createContextHelpLabel())
        }
      }

      row(GoBundle.message("go.settings.modules.environment.label")) {
        cell(myEnvironmentField!!)
          .resizableColumn()
          .align(AlignX.FILL)
          .comment(GoBundle.message("go.settings.modules.environment.context.help"))
      }

      if (myAddSampleCodeCheckbox != null) {
        row {
          cell(myAddSampleCodeCheckbox)
        }
      }
    }
  }

  private fun locationComponentRow(panel: Panel, locationComponent: LabeledComponent<TextFieldWithBrowseButton>?) {
    if (locationComponent != null) {
      panel.row(getLocationComponentLabelText(locationComponent)) { cell(LocationComponentRow(locationComponent)) }
    }
  }

  private fun sdkComboRow(panel: Panel, sdkCombo: GoSdkChooserCombo) {
    panel.row("GOROOT:") {
      // Sets visual paddings of 3 on every side, so the layout accounts for the combo's own border
      // when aligning it with other rows.
      sdkCombo.putClientProperty(DslComponentProperty.VISUAL_PADDINGS, Gaps(3))
      cell(sdkCombo)
        .resizableColumn()
        .align(AlignX.FILL)
    }
  }

  override fun getSettings(): VgoNewProjectSettings {
    // Each null-safe read has a default; for example, after the integration early return, envMap
    // is empty and both flags are false.
    val envMap = myEnvironmentField?.envs ?: emptyMap<String, String>()
    val vendoringMode = myVendoringCheckBox?.isSelected ?: false
    val generateHelloWorld = myAddSampleCodeCheckbox?.isSelected ?: false

    return VgoNewProjectSettings(sdkFromCombo, envMap, vendoringMode, generateHelloWorld)
  }

  companion object {
    /**
     * Builds a help label that shows the vendoring tooltip plus a link title; clicking the link
     * opens the Go modules vendoring page in the browser.
     */
    internal fun createContextHelpLabel(): ContextHelpLabel =
      ContextHelpLabel.createWithLink(null, GoBundle.message("go.settings.modules.vendoring.checkbox.tooltip"),
                                      GoBundle.message("go.settings.modules.vendoring.documentation.link.title")) {
        BrowserUtil.browse("https://github.com/golang/go/wiki/Modules#how-do-i-use-vendoring-with-modules-is-vendoring-going-away")
      }
  }
}
