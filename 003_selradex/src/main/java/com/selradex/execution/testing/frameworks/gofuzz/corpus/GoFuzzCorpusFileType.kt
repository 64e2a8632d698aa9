/*
 * Registers the Go fuzz corpus file type, bound to GoFuzzCorpusLanguage, with ".gofuzz" as its
 * default extension, a localized description and the plain text file icon.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.selradex.i18n.GoBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

object GoFuzzCorpusFileType : LanguageFileType(GoFuzzCorpusLanguage) {
  override fun getName(): String = "Go Fuzz Corpus"

  override fun getDescription(): String = GoBundle.message("go.test.fuzzing.label.corpus.label")

  override fun getDefaultExtension(): String = "gofuzz"

  override fun getIcon(): Icon = AllIcons.FileTypes.Text
}
