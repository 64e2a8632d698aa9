/*
 * Registers the Go file type for GoLanguage, named Go, with default extension go; INSTANCE returns
 * the object itself.
 */
package com.selradex

import com.intellij.openapi.fileTypes.LanguageFileType

object GoFileType : LanguageFileType(GoLanguage.INSTANCE) {
  val INSTANCE: GoFileType get() = this

  override fun getName(): String = "Go"

  override fun getDescription(): String = "Go"

  override fun getDefaultExtension(): String = "go"
}
