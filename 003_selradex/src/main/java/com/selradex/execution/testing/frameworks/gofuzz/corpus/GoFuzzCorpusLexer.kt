package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.selradex.GoLexerBase
import com.intellij.psi.TokenType

/**
 * One token per line, as the go command reads a corpus file: the header or a value; whitespace around them (and
 * blank lines) is whitespace.
 */
class GoFuzzCorpusLexer : GoLexerBase() {
  override fun advance() {
    myTokenStart = myTokenEnd
    if (myTokenStart >= myBufferEnd) {
      myTokenType = null
      return
    }
    if (myBuffer[myTokenStart].isWhitespace()) {
      while (myTokenEnd < myBufferEnd && myBuffer[myTokenEnd].isWhitespace()) myTokenEnd++
      myTokenType = TokenType.WHITE_SPACE
      return
    }
    while (myTokenEnd < myBufferEnd && myBuffer[myTokenEnd] != '\n') myTokenEnd++
    while (myBuffer[myTokenEnd - 1].isWhitespace()) myTokenEnd--
    myTokenType = if (myBuffer.substring(myTokenStart, myTokenEnd) == HEADER) GoFuzzCorpusToken.HEADER else GoFuzzCorpusToken.VALUE
  }

  private companion object {
    const val HEADER = "go test fuzz v1"
  }
}
