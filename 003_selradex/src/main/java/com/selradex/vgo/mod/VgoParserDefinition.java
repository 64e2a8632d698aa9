/*
 * Plugs the go.mod lexer, the parser, the file element type, the token sets and the element
 * factory into the platform, so go.mod and go.work text becomes VgoFile trees. The comment tokens
 * listed here are skipped by the builder before the parser sees them.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.stub.type.VgoFileElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class VgoParserDefinition implements ParserDefinition {
  private static final TokenSet COMMENTS = TokenSet.create(VgoTypes.LINE_COMMENT);
  /**
   * Both the double-quoted and the back-quoted forms count as string literals.
   */
  private static final TokenSet STRINGS = TokenSet.create(VgoTypes.STRING, VgoTypes.RAW_STRING);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // A new lexer each time, because VgoLexer keeps its bracket depth and line-start state between
    // tokens.
    return new VgoLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new VgoParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return VgoFileElementType.INSTANCE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return STRINGS;
  }

  @NotNull
  @Override
  public PsiElement createElement(@NotNull ASTNode node) {
    return VgoTypes.Factory.createElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new VgoFile(viewProvider);
  }
}
