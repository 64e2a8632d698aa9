package com.selradex.vgo.wizard

import com.selradex.i18n.GoBundle
import com.intellij.platform.DirectoryProjectGenerator
import com.intellij.platform.ProjectGeneratorPeer

/**
 * The "Go modules" page of the new-project wizard; its peer asks for the settings, with the sample-code check box.
 */
class VgoProjectGenerator : DirectoryProjectGenerator<VgoNewProjectSettings> {
  override fun getName(): String = GoBundle.message("go.vgo.project.generator.name")

  override fun createPeer(): ProjectGeneratorPeer<VgoNewProjectSettings> = VgoProjectGeneratorPeer(true)
}
