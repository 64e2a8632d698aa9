/*
 * Plugs the corpus language into the platform: its lexer, its parser and a plain file root. No
 * token counts as a comment or a string literal, and each node becomes a generic wrapper element,
 * so the tree has no typed elements of its own.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.extapi.psi.PsiFileBase
import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet

class GoFuzzCorpusParserDefinition : ParserDefinition {
  /**
   * The lexer makes each trimmed non-blank line one token, so the parser gets one header or value
   * per line.
   */
  override fun createLexer(project: Project?): Lexer = GoFuzzCorpusLexer()

  override fun createParser(project: Project?): PsiParser = GoFuzzCorpusParser()

  override fun getFileNodeType(): IFileElementType = GoFuzzCorpusElementType.FILE

  override fun getCommentTokens(): TokenSet = TokenSet.EMPTY

  override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

  override fun createElement(node: ASTNode): PsiElement = ASTWrapperPsiElement(node)

  override fun createFile(viewProvider: FileViewProvider): PsiFile = object : PsiFileBase(viewProvider, GoFuzzCorpusLanguage) {}
}
