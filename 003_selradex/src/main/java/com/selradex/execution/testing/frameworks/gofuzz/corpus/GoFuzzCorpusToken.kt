package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.psi.tree.IElementType

object GoFuzzCorpusToken {
  /** A line that is the header. */
  val HEADER = IElementType("header", GoFuzzCorpusLanguage)

  /** Any other line that is not blank. */
  val VALUE = IElementType("value", GoFuzzCorpusLanguage)
}
