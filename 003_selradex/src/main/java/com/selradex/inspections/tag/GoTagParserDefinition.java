/*
 * Lexes and parses the text of a struct tag into a tree. One regular expression splits the text
 * into colons, quoted values, spaces and keys. The parser groups each key, colon, value run into
 * an entry and wraps anything else in an error element. Every composite node becomes a GoTagEntry
 * and the root a GoTagFile.
 */
package com.selradex.inspections.tag;

import com.selradex.GoLexerBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

/**
 * The struct tag language, as reflect.StructTag reads it: a key is a run of characters other than space, quote and
 * colon; a value is a double-quoted Go string.
 */
public class GoTagParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("GO_TAG_FILE", GoTagLanguage.INSTANCE);
  public static final IElementType KEY = new IElementType("key", GoTagLanguage.INSTANCE);
  public static final IElementType COLON = new IElementType(":", GoTagLanguage.INSTANCE);
  public static final IElementType VALUE = new IElementType("value", GoTagLanguage.INSTANCE);
  public static final IElementType ENTRY = new IElementType("ENTRY", GoTagLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new GoTagLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) {
        int start = builder.getCurrentOffset();
        PsiBuilder.Marker entry = builder.mark();
        // The chain stops at the first missing token, so a partial entry, such as a key with no
        // colon, stays inside the error marker with the tokens it consumed.
        if (consume(builder, KEY) && consume(builder, COLON) && consume(builder, VALUE)) {
          entry.done(ENTRY);
        }
        else {
          // If not even a key matched, nothing was consumed; advancing one token keeps the loop
          // from stalling at one offset.
          if (builder.getCurrentOffset() == start) builder.advanceLexer();
          entry.error("key:\"value\" expected");
        }
      }
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  private static boolean consume(@NotNull PsiBuilder builder, @NotNull IElementType type) {
    if (builder.getTokenType() != type) return false;
    builder.advanceLexer();
    return true;
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(VALUE);
  }

  @NotNull
  @Override
  public PsiElement createElement(@NotNull ASTNode node) {
    return new GoTagEntry(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GoTagFile(viewProvider);
  }

  private static final class GoTagLexer extends GoLexerBase {
    /**
     * The group order matches the types passed to advance: COLON, VALUE, whitespace, KEY. A value
     * may hold backslash escapes, so \" does not end it. For example, json:"a,omitempty" xml:"b"
     * lexes as key, colon, value, space, key, colon, value.
     */
    private static final Pattern TOKEN = Pattern.compile("(:)|(\"(?:[^\"\\\\]|\\\\.)*\")|( +)|([^\\x00- :\"]+)|.", Pattern.DOTALL);

    @Override
    public void advance() {
      advance(TOKEN, COLON, VALUE, TokenType.WHITE_SPACE, KEY);
    }
  }
}
