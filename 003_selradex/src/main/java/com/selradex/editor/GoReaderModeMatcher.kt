package com.selradex.editor

import com.selradex.GoFileType
import com.intellij.codeInsight.actions.ReaderModeMatcher
import com.intellij.codeInsight.actions.ReaderModeProvider.ReaderMode
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.FileIndexFacade
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.TestModeFlags
import org.jetbrains.annotations.TestOnly

internal class GoReaderModeMatcher : ReaderModeMatcher {
  override fun matches(project: Project, file: VirtualFile, editor: Editor?, mode: ReaderMode): Boolean? {
    return matches(project, file, mode)
  }

  companion object {
    private val ENABLE_IN_TESTS = Key.create<Boolean>("GoReaderModeMatcher.ENABLE_IN_TESTS")
    /**
     * Does file match the provided mode
     *
     * @return `null` if this file matcher has no idea about this file;
     * `false` if this file matcher claims that the file should not be included into reader mode for *any* other matcher;
     * `true` if this matcher thinks that this file should be read in reader mode
     */
    fun matches(project: Project, file: VirtualFile, mode: ReaderMode): Boolean? {
      // Non-Go files return null, leaving the decision to other matchers.
      if (!FileTypeRegistry.getInstance().isFileOfType(file, GoFileType.INSTANCE)) return null
      // Headless runs never use reader mode for Go files unless a test opted in through
      // enableInTests; returning false also stops other matchers from claiming the file.
      if (ApplicationManager.getApplication().isHeadlessEnvironment && !TestModeFlags.`is`(ENABLE_IN_TESTS)) return false
      val projectFileIndexFacade = FileIndexFacade.getInstance(project)
      // Library sources that are also project content are not treated as library files, so they
      // stay out of LIBRARIES mode unless read-only.
      val inLibraries = projectFileIndexFacade.isInLibrarySource(file) && !projectFileIndexFacade.isInContent(file)
      val isReadOnly = !file.isWritable
      return when (mode) {
        ReaderMode.LIBRARIES_AND_READ_ONLY -> inLibraries || isReadOnly
        ReaderMode.LIBRARIES -> inLibraries
        ReaderMode.READ_ONLY -> isReadOnly
      }
    }

    /**
     * The flag stays set only until the given disposable is disposed.
     */
    @TestOnly
    fun enableInTests(disposable: Disposable) = TestModeFlags.set(ENABLE_IN_TESTS, true, disposable)
  }
}
