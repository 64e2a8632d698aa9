package com.selradex.playground.ui

import com.selradex.GoFileType
import com.intellij.ide.scratch.ScratchUtil
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** Opens a Go scratch file in the playground editor: the text, its preview and the playground's toolbar. */
class GoPlaygroundFileEditorProvider : FileEditorProvider, DumbAware {
  override fun accept(project: Project, file: VirtualFile): Boolean = ScratchUtil.isScratch(file) && file.fileType == GoFileType

  override fun createEditor(project: Project, file: VirtualFile): FileEditor = GoPlaygroundFileEditorWithPreview.create(project, file)
}
