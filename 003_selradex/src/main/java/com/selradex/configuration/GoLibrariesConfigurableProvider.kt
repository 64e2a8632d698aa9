package com.selradex.configuration

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkUtil
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent
import javax.swing.JList

/**
 * The GOPATH settings page: a collapsible group per kind of GOPATH root. The first group starts expanded, the others
 * collapsed; a group the user expands or collapses stays so for the project.
 */
class GoLibrariesConfigurableProvider(private val project: Project) : ConfigurableProvider() {
  override fun createConfigurable(): Configurable = object : Configurable {
    override fun getDisplayName(): String = GoBundle.message("go.libraries.configurable.name")

    override fun createComponent(): JComponent {
      val configurables: List<UnnamedConfigurable> = listOf(
        GoPathRootsConfigurable(GoBundle.message("go.libraries.environment.gopath"), GoSdkUtil.getGoPathsRootsFromEnvironment()),
        GoPathRootsConfigurable(GoBundle.message("go.libraries.default.gopath"), listOfNotNull(GoSdkUtil.getDefaultGoPath())))
      return panel(GoLibrariesGroupsPanel(configurables, project))
    }
  }

  private class GoPathRootsConfigurable(private val name: String, private val roots: List<VirtualFile>) : Configurable {
    override fun getDisplayName(): String = name

    override fun createComponent(): JComponent = JList(roots.map { it.path }.toTypedArray())
  }

  companion object {
    // stored: whether the user changed the group from its initial state
    private fun toggledKey(configurable: Configurable) = "go.libraries.group.toggled." + configurable.displayName

    fun isConfigurableExpanded(index: Int, configurable: Configurable, project: Project): Boolean =
      (index == 0) != PropertiesComponent.getInstance(project).getBoolean(toggledKey(configurable))

    fun onExpandStateChanged(project: Project, configurable: Configurable) {
      val properties = PropertiesComponent.getInstance(project)
      properties.setValue(toggledKey(configurable), !properties.getBoolean(toggledKey(configurable)))
    }
  }
}
