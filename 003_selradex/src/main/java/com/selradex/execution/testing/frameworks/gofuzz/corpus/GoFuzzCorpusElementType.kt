/*
 * Node types of the fuzz corpus language: the file root, which the parser definition uses, plus
 * header and value nodes.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType

object GoFuzzCorpusElementType {
  val FILE = IFileElementType("GO_FUZZ_CORPUS_FILE", GoFuzzCorpusLanguage)
  val HEADER = IElementType("HEADER", GoFuzzCorpusLanguage)
  val VALUE = IElementType("VALUE", GoFuzzCorpusLanguage)
}
