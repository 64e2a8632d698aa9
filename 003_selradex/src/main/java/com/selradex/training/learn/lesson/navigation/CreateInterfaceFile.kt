/*
 * Creates an internal directory under a given root and writes a Go interface file into it, using
 * names and contents taken from the lesson.
 */
package com.selradex.training.learn.lesson.navigation

import com.intellij.openapi.vfs.VirtualFile
import training.dsl.TaskRuntimeContext

internal class CreateInterfaceFile(
  private val root: VirtualFile,
  private val taskContext: TaskRuntimeContext,
  private val lesson: GoNavigateToInternalAndBuildConstraints
) : () -> Unit {
  override fun invoke() {
    // The task context is passed as the requestor for the virtual-file write events.
    val newDirectory = root.createChildDirectory(taskContext, lesson.demoDirectoryName)
    val interfaceFile = newDirectory.createChildData(taskContext, lesson.demoInterfaceFile)
    interfaceFile.setBinaryContent(lesson.interfaceFileContents.toByteArray())
  }
}
