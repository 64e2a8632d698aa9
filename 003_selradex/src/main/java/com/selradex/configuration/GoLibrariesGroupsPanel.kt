/*
 * Fills a settings panel with one collapsible group for each configurable that is also a
 * Configurable, titled by its display name. The provider sets each group's initial expanded state,
 * and every expand or collapse is reported back to it.
 */
package com.selradex.configuration

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.Panel

internal class GoLibrariesGroupsPanel(private val configurables: List<UnnamedConfigurable>, private val project: Project) :
  Function1<Panel, Unit> {
  override fun invoke(panel: Panel) {
    configurables.forEachIndexed { index, configurable ->
      val configurableComponent = configurable.createComponent()!!
      if (configurable is Configurable) {
        panel.collapsibleGroup(configurable.displayName) {
          row { cell(configurableComponent) }
        }.apply {
          // The index is the position in the whole list, so configurables skipped above still
          // count toward it.
          expanded = GoLibrariesConfigurableProvider.isConfigurableExpanded(index, configurable, project)
          addExpandedListener {
            GoLibrariesConfigurableProvider.onExpandStateChanged(project, configurable)
          }
        }
      }
    }
  }
}
