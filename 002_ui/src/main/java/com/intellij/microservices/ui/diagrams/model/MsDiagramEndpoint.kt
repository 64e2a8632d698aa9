package com.intellij.microservices.ui.diagrams.model

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls
import javax.swing.Icon

/**
 * What a node of the microservices diagram stands for: a webservice, an external endpoint or a message-queue
 * destination.
 */
abstract class MsDiagramEndpoint {
  abstract val project: Project
  abstract val name: @Nls String
  abstract val icon: Icon
  abstract val htmlDescription: @Nls String
}
