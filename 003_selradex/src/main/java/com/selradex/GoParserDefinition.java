/*
 * Connects Go source to the platform's parsing machinery. GoLexer splits the text into tokens, and
 * GoParser builds an AST whose root has the type FILE. The platform gets the root as a GoFile from
 * createFile, and gets every other node as a PSI element that GoTypes.Factory chooses by its
 * element type. The comment and string token sets tell the platform which tokens are comments and
 * which are literals.
 */
package com.selradex;

import com.selradex.psi.GoFile;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class GoParserDefinition implements ParserDefinition {
  /**
   * getFileNodeType returns this same instance, so the root of every parsed Go file carries this
   * type.
   */
  public static final IFileElementType FILE = new IFileElementType("GO_FILE", GoLanguage.INSTANCE);

  /**
   * Comment and keyword token types and token sets, kept apart from the definition so they can be read without creating it.
   */
  public static final class Lazy {
    public static final IElementType LINE_COMMENT = new IElementType("GO_LINE_COMMENT", GoLanguage.INSTANCE);
    public static final IElementType MULTILINE_COMMENT = new IElementType("GO_MULTILINE_COMMENT", GoLanguage.INSTANCE);
    /**
     * Returned by getCommentTokens, so the platform's tree builder passes over these tokens the
     * way it passes over whitespace instead of handing them to the grammar.
     */
    public static final TokenSet COMMENTS = TokenSet.create(LINE_COMMENT, MULTILINE_COMMENT);
    /**
     * Returned by getStringLiteralElements, so all three literal kinds (string, raw string and
     * char) are treated as string literals.
     */
    public static final TokenSet STRING_LITERALS = TokenSet.create(GoTypes.STRING, GoTypes.RAW_STRING, GoTypes.CHAR);
    public static final TokenSet KEYWORDS = TokenSet.create(
      GoTypes.BREAK, GoTypes.CASE, GoTypes.CHAN, GoTypes.CONST, GoTypes.CONTINUE, GoTypes.DEFAULT, GoTypes.DEFER, GoTypes.ELSE,
      GoTypes.FALLTHROUGH, GoTypes.FOR, GoTypes.FUNC, GoTypes.GO, GoTypes.GOTO, GoTypes.IF, GoTypes.IMPORT, GoTypes.INTERFACE, GoTypes.MAP,
      GoTypes.PACKAGE, GoTypes.RANGE, GoTypes.RETURN, GoTypes.SELECT, GoTypes.STRUCT, GoTypes.SWITCH, GoTypes.TYPE_, GoTypes.VAR);
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new GoLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new GoParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return Lazy.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return Lazy.STRING_LITERALS;
  }

  @NotNull
  @Override
  public PsiElement createElement(@NotNull ASTNode node) {
    // Covers every node except the file root. The factory picks the PSI class from the node's
    // element type.
    return GoTypes.Factory.createElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    // The file root is wrapped here rather than in createElement, which gives the tree a GoFile at
    // its top.
    return new GoFile(viewProvider);
  }
}
