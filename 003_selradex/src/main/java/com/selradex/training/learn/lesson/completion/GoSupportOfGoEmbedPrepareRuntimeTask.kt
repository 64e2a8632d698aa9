/*
 * Prepares the learning project for the embed lesson by removing a leftover demo directory and
 * creating the directory and its demo file. Each edit is queued with invokeLater inside a write
 * action, so it runs after invoke returns.
 */
package com.selradex.training.learn.lesson.completion

import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.vfs.VirtualFile
import training.dsl.TaskRuntimeContext
import training.project.ProjectUtils

private class GoSupportOfGoEmbedPrepareRuntimeTask(private val lesson: GoSupportOfGoEmbed) : (TaskRuntimeContext) -> Unit {
  override fun invoke(taskContext: TaskRuntimeContext) {
    val root: VirtualFile = ProjectUtils.getCurrentLearningProjectRoot()

    // remove the demo directory left over from a previous run
    if (root.findChild(lesson.demoDirectoryName) != null) {
      invokeLater {
        runWriteAction {
          // The child is looked up again because the earlier check ran outside the write action,
          // before this queued task.
          root.findChild(lesson.demoDirectoryName)?.delete(taskContext)
        }
      }
    }

    if (root.findChild(lesson.demoFileName) == null) {
      // Both tasks are queued through invokeLater in this order, so the deletion runs before the
      // creation.
      invokeLater {
        runWriteAction {
          val newDirectory = root.createChildDirectory(taskContext, lesson.demoDirectoryName)
          newDirectory.createChildData(taskContext, lesson.demoFileName)
        }
      }
    }
  }
}
