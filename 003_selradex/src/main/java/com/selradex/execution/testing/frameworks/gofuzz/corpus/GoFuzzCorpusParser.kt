/*
 * Turns a corpus file into a flat tree under the root. The first token becomes a HEADER node, and
 * each remaining token becomes a VALUE node. parse runs the header step before the value step and
 * passes on whether a header was found, so that misplaced HEADER tokens get a matching error.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.selradex.i18n.GoBundle
import com.intellij.lang.ASTNode
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.psi.tree.IElementType

class GoFuzzCorpusParser : PsiParser {
  override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
    val rootMarker = builder.mark()

    val headerFound = parseHeader(builder)

    // A header with nothing after it gets an error, because at least one value must follow it.
    if (headerFound && builder.eof())
      builder.error(GoBundle.message("go.test.fuzzing.value.expected"))

    parseValues(builder, headerFound)

    rootMarker.done(root)
    return builder.treeBuilt
  }

  private fun parseHeader(builder: PsiBuilder): Boolean {
    val header = builder.mark()
    val tokenType = builder.tokenType
    // The first token is consumed even when it is not a header, so a leading value is wrapped in
    // the error and never becomes a VALUE node.
    builder.advanceLexer()

    if (tokenType != GoFuzzCorpusToken.HEADER) {
      header.error(GoBundle.message("go.test.fuzzing.header.expected"))
      return false
    }

    header.done(GoFuzzCorpusElementType.HEADER)
    return true
  }

  private fun parseValues(builder: PsiBuilder, headerFound: Boolean) {
    while (!builder.eof()) {
      val value = builder.mark()
      val tokenType = builder.tokenType
      builder.advanceLexer()

      if (tokenType == GoFuzzCorpusToken.HEADER) {
        if (headerFound) {
          value.error(GoBundle.message("go.test.fuzzing.duplicate.header"))
        }
        else {
          value.error(GoBundle.message("go.test.fuzzing.incorrect.header.position"))
        }
      }
      else {
        value.done(GoFuzzCorpusElementType.VALUE)
      }
    }
  }
}
