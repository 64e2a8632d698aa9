package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.lexer.LexerBase
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

/**
 * One token per line, as the go command reads a corpus file: the header or a value; whitespace around them (and
 * blank lines) is whitespace.
 */
class GoFuzzCorpusLexer : LexerBase() {
  private var buffer: CharSequence = ""
  private var end = 0
  private var tokenStart = 0
  private var tokenEnd = 0
  private var tokenType: IElementType? = null

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
    this.buffer = buffer
    end = endOffset
    tokenEnd = startOffset
    advance()
  }

  override fun advance() {
    tokenStart = tokenEnd
    if (tokenStart >= end) {
      tokenType = null
      return
    }
    if (buffer[tokenStart].isWhitespace()) {
      while (tokenEnd < end && buffer[tokenEnd].isWhitespace()) tokenEnd++
      tokenType = TokenType.WHITE_SPACE
      return
    }
    while (tokenEnd < end && buffer[tokenEnd] != '\n') tokenEnd++
    while (buffer[tokenEnd - 1].isWhitespace()) tokenEnd--
    tokenType = if (buffer.substring(tokenStart, tokenEnd) == HEADER) GoFuzzCorpusToken.HEADER else GoFuzzCorpusToken.VALUE
  }

  override fun getState(): Int = 0

  override fun getTokenType(): IElementType? = tokenType

  override fun getTokenStart(): Int = tokenStart

  override fun getTokenEnd(): Int = tokenEnd

  override fun getBufferSequence(): CharSequence = buffer

  override fun getBufferEnd(): Int = end

  private companion object {
    const val HEADER = "go test fuzz v1"
  }
}
