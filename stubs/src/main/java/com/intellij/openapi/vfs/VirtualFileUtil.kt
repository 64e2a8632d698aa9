// Stand-in for the IDE platform: writing a file's text.
package com.intellij.openapi.vfs

object VirtualFileUtil {
  fun writeText(file: VirtualFile, text: String) = file.setBinaryContent(text.toByteArray())
}
