package com.intellij.microservices.ui.diagrams.model

import com.intellij.icons.AllIcons
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls
import javax.swing.Icon

/**
 * A module of the project that serves endpoints or sends requests, named after the module.
 */
data class MsDiagramWebservice(val module: Module) : MsDiagramEndpoint() {
  override val project: Project
    get() = module.project

  override val name: @Nls String
    get() = module.name

  override val icon: Icon
    get() = AllIcons.Nodes.Module

  override val htmlDescription: @Nls String
    get() = name
}
