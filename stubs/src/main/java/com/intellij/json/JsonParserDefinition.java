// Stand-in for the JSON plug-in: the lexer, parser and PSI factory of JSON text.
package com.intellij.json;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.ScanningLexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

public final class JsonParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType(JsonLanguage.INSTANCE);
  public static final IElementType STRING = new IElementType("STRING", JsonLanguage.INSTANCE);
  public static final IElementType WORD = new IElementType("WORD", JsonLanguage.INSTANCE);
  public static final IElementType SYMBOL = new IElementType("SYMBOL", JsonLanguage.INSTANCE);
  public static final IElementType OBJECT = new IElementType("OBJECT", JsonLanguage.INSTANCE);
  public static final IElementType ARRAY = new IElementType("ARRAY", JsonLanguage.INSTANCE);
  public static final IElementType PROPERTY = new IElementType("PROPERTY", JsonLanguage.INSTANCE);
  public static final IElementType LITERAL = new IElementType("LITERAL", JsonLanguage.INSTANCE);

  @Override
  public Lexer createLexer(Project project) {
    // This lexer makes only whitespace, string, word and one-character symbol tokens, unlike the
    // JSON plug-in's lexer, which has a token type for each brace, bracket, keyword and number and
    // also reads single-quoted strings and comments.
    return new ScanningLexer() {
      @Override
      protected void scan() {
        int i = myStart + 1;
        char c = myBuffer.charAt(myStart);
        if (Character.isWhitespace(c)) {
          while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
          myType = TokenType.WHITE_SPACE;
        }
        else if (c == '"') {
          while (i < myEnd && myBuffer.charAt(i) != '"' && myBuffer.charAt(i) != '\n') i += myBuffer.charAt(i) == '\\' ? 2 : 1;
          i = Math.min(i + 1, myEnd);
          myType = STRING;
        }
        else if (Character.isLetterOrDigit(c) || c == '-' || c == '.') {
          while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || "+-.".indexOf(myBuffer.charAt(i)) >= 0)) i++;
          myType = WORD;
        }
        else {
          myType = SYMBOL;
        }
        myTokenEnd = i;
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    return new PsiParser() {
      private PsiBuilder b;

      @Override
      public ASTNode parse(IElementType root, PsiBuilder builder) {
        b = builder;
        PsiBuilder.Marker file = b.mark();
        value();
        while (!b.eof()) {
          b.error("end of input expected");
          b.advanceLexer();
        }
        file.done(root);
        return b.getTreeBuilt();
      }

      private boolean at(String text) {
        return text.equals(b.getTokenText());
      }

      private void value() {
        PsiBuilder.Marker marker = b.mark();
        if (at("{") || at("[")) {
          boolean object = at("{");
          b.advanceLexer();
          while (!b.eof() && !at(object ? "}" : "]")) {
            int start = b.getCurrentOffset();
            if (object) property();
            else value();
            if (at(",")) b.advanceLexer();
            else if (b.getCurrentOffset() == start) b.advanceLexer();
          }
          if (!b.eof()) b.advanceLexer();
          marker.done(object ? OBJECT : ARRAY);
        }
        else if (b.getTokenType() == STRING || b.getTokenType() == WORD) {
          b.advanceLexer();
          marker.done(LITERAL);
        }
        else {
          marker.drop();
          b.error("value expected");
        }
      }

      private void property() {
        PsiBuilder.Marker marker = b.mark();
        value();
        if (at(":")) {
          b.advanceLexer();
          value();
        }
        else b.error("':' expected");
        marker.done(PROPERTY);
      }
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    // There are no comment tokens in this stub, unlike the JSON plug-in, whose line and block
    // comments are comment tokens.
    return TokenSet.EMPTY;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(STRING);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == OBJECT) return new JsonObject(node);
    if (type == ARRAY) return new JsonArray(node);
    if (type == PROPERTY) return new JsonProperty(node);
    // Strings, numbers, booleans and null all become one JsonLiteral here, unlike the JSON
    // plug-in, which has a separate class for each.
    return new JsonLiteral(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JsonFile(viewProvider);
  }
}
