// Stand-in for the IDE platform: base class of hand-written lexers.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
}
