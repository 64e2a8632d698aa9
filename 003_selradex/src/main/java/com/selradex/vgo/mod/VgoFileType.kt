package com.selradex.vgo.mod

import com.intellij.openapi.fileTypes.LanguageFileType

/**
 * The file type of go.mod and go.work files, which are known by name.
 */
object VgoFileType : LanguageFileType(VgoLanguage.INSTANCE) {
  val INSTANCE: VgoFileType get() = this

  override fun getName(): String = "vgo"

  override fun getDescription(): String = "Go modules and workspace file"

  override fun getDefaultExtension(): String = "mod"
}
