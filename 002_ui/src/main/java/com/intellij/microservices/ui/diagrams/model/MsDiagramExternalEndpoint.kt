/*
 * Stands for an external endpoint node, shown with the web icon; its authority string serves as
 * both its display name and its description, and targetInfo may be null.
 */
package com.intellij.microservices.ui.diagrams.model

import com.intellij.icons.AllIcons
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls
import javax.swing.Icon

data class MsDiagramExternalEndpoint(
  override val project: Project,
  val authority: String,
  val targetInfo: UrlTargetInfo?,
) : MsDiagramEndpoint() {
  override val name: @Nls String
    get() = authority

  override val icon: Icon
    get() = AllIcons.Nodes.PpWeb

  override val htmlDescription: @Nls String
    get() = name
}
