// Stand-in for the protocol-buffers plug-in: the lexer, parser and PSI factory of .proto files.
package com.intellij.protobuf.lang.parser;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.protobuf.lang.psi.*;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

public final class PbParserDefinition implements ParserDefinition {
  @Override
  public Lexer createLexer(Project project) {
    return new PbLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new PbParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return PbTypes.FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(PbTypes.COMMENT);
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(PbTypes.STRING);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == PbTypes.MESSAGE_DEFINITION) return new PbMessageDefinition(node);
    if (type == PbTypes.ENUM_DEFINITION) return new PbEnumDefinition(node);
    if (type == PbTypes.ENUM_VALUE) return new PbEnumValue(node);
    if (type == PbTypes.NUMBER_VALUE) return new PbNumberValue(node);
    if (type == PbTypes.SERVICE_DEFINITION) return new PbServiceDefinition(node);
    if (type == PbTypes.SERVICE_METHOD) return new PbServiceMethod(node);
    if (type == PbTypes.SERVICE_METHOD_TYPE) return new PbServiceMethodType(node);
    if (type == PbTypes.SIMPLE_FIELD) return new PbSimpleField(node);
    if (type == PbTypes.MAP_FIELD) return new PbMapField(node);
    if (type == PbTypes.ONEOF_DEFINITION) return new PbOneofDefinition(node);
    if (type == PbTypes.BODY) return new PbBlockBody(node);
    if (type == PbTypes.TYPE_NAME) return new PbTypeName(node);
    if (type == PbTypes.SYMBOL_PATH) return new PbSymbolPath(node);
    // Any other node, such as a package, import or option statement, becomes a plain wrapper here;
    // the plug-in gives those statements PSI classes of their own.
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new PbFile(viewProvider);
  }
}
