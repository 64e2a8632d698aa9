/*
 * Reuses GoBuildParser and the //go:build node types for the constraint of a // +build line. It
 * changes only the lexer mode, the root type, the file language and the PSI classes. In plus mode
 * commas lex as AND and runs of spaces as OR, so "linux,386 darwin" parses as OR(AND(TAG linux,
 * TAG 386), TAG darwin).
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.selradex.inspections.buildTag.GoBuildElementType;
import com.selradex.inspections.buildTag.GoBuildLexer;
import com.selradex.inspections.buildTag.GoBuildParserDefinition;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The // +build lexer gives no parentheses, so the //go:build parser reads its tokens with the +build grammar.
 */
public class GoPlusBuildParserDefinition extends GoBuildParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("GO_PLUS_BUILD_FILE", GoPlusBuildLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Plus mode lexes spaces as OR tokens rather than whitespace, so the builder keeps them and
    // they separate the alternatives.
    return new GoBuildLexer(true);
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public PsiElement createElement(@NotNull ASTNode node) {
    // There is no PAR case because the plus lexer's token table has no LPAREN, so the parser never
    // marks PAR; any type other than TAG, NOT and AND is OR.
    IElementType type = node.getElementType();
    if (type == GoBuildElementType.TAG) return new GoPlusBuildTagElement(node);
    if (type == GoBuildElementType.NOT) return new GoPlusBuildNotElement(node);
    if (type == GoBuildElementType.AND) return new GoPlusBuildAndElement(node);
    return new GoPlusBuildOrElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, GoPlusBuildLanguage.INSTANCE) {
    };
  }
}
