// Stand-in for the SQL plug-in: SQL text as a file of words, with no grammar.
package com.intellij.sql;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.ScanningLexer;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

public final class SqlParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType(SqlLanguage.INSTANCE);
  private static final IElementType WORD = new IElementType("WORD", SqlLanguage.INSTANCE);

  @Override
  public Lexer createLexer(Project project) {
    return new ScanningLexer() {
      @Override
      protected void scan() {
        // Splits text only into runs of whitespace and non-whitespace, unlike the SQL plug-in's
        // lexer, which yields keywords, strings and comments.
        boolean space = Character.isWhitespace(myBuffer.charAt(myStart));
        int i = myStart + 1;
        while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i)) == space) i++;
        myType = space ? TokenType.WHITE_SPACE : WORD;
        myTokenEnd = i;
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    // Builds no statements, so the file node holds only the flat tokens.
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, SqlLanguage.INSTANCE) {
      @Override
      public FileType getFileType() {
        return SqlFileType.INSTANCE;
      }
    };
  }
}
