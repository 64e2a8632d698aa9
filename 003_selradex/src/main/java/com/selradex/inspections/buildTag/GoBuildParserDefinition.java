/*
 * Connects the //go:build lexer and GoBuildParser to the platform and maps the nodes they build to
 * PSI classes. The lexer emits whitespace as TokenType.WHITE_SPACE, which the builder skips by
 * default, so the parser sees only tags, operators and parentheses. For example, "linux && !cgo"
 * becomes AND(TAG linux, NOT(TAG cgo)) under the FILE root.
 */
package com.selradex.inspections.buildTag;

import com.intellij.extapi.psi.PsiFileBase;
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

public class GoBuildParserDefinition implements ParserDefinition {
  /**
   * Root node type; the platform passes it to GoBuildParser.parse, and parseLight closes it over
   * the whole text.
   */
  public static final IFileElementType FILE = new IFileElementType("GO_BUILD_FILE", GoBuildLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new GoBuildLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new GoBuildParser();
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
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(@NotNull ASTNode node) {
    // Below the root the parser marks only TAG, PAR, NOT, AND and OR, so any type that passes
    // these checks is OR.
    IElementType type = node.getElementType();
    if (type == GoBuildElementType.TAG) return new GoBuildTagElement(node);
    if (type == GoBuildElementType.PAR) return new GoBuildParElement(node);
    if (type == GoBuildElementType.NOT) return new GoBuildNotElement(node);
    if (type == GoBuildElementType.AND) return new GoBuildAndElement(node);
    return new GoBuildOrElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, GoBuildLanguage.INSTANCE) {
    };
  }
}
