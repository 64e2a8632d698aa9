// Stand-in for the protocol-buffers plug-in: a recursive-descent parser of the .proto subset the
// plug-ins read (package, imports, options, messages with nested messages and enums, fields with
// labels, map fields, oneofs, enums, services and rpcs with stream); other statements are kept whole.
package com.intellij.protobuf.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.protobuf.lang.psi.PbTypes;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

public final class PbParser implements PsiParser {
  private static final Set<String> LABELS = Set.of("optional", "required", "repeated");
  private PsiBuilder b;

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    b = builder;
    PsiBuilder.Marker file = b.mark();
    while (!b.eof()) member(null);
    file.done(root);
    return b.getTreeBuilt();
  }

  private boolean at(String text) {
    return text.equals(b.getTokenText());
  }

  private boolean atIdentifier() {
    return b.getTokenType() == PbTypes.IDENTIFIER;
  }

  private void expect(String text) {
    if (at(text)) b.advanceLexer();
    else b.error("'" + text + "' expected");
  }

  private void member(String owner) {
    int start = b.getCurrentOffset();
    if (at("message")) definition(PbTypes.MESSAGE_DEFINITION, "message");
    else if (at("enum")) definition(PbTypes.ENUM_DEFINITION, "enum");
    else if (at("service") && owner == null) definition(PbTypes.SERVICE_DEFINITION, "service");
    else if (at("oneof") && "message".equals(owner)) definition(PbTypes.ONEOF_DEFINITION, "oneof");
    else if (at("package") && owner == null) statement(PbTypes.PACKAGE_STATEMENT);
    else if (at("rpc") && "service".equals(owner)) rpc();
    else if (at(";")) b.advanceLexer();
    else if (at("map") && b.lookAhead(1) == PbTypes.SYMBOL && "message".equals(owner)) mapField();
    else if (atIdentifier() && ("message".equals(owner) || "oneof".equals(owner))
             && !Set.of("option", "reserved", "extensions", "extend").contains(b.getTokenText())) field();
    else if (atIdentifier() && "enum".equals(owner) && !Set.of("option", "reserved").contains(b.getTokenText())) enumValue();
    else statement(PbTypes.STATEMENT);
    if (b.getCurrentOffset() == start && !b.eof()) b.advanceLexer();
  }

  private void definition(IElementType type, String keyword) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    name();
    PsiBuilder.Marker body = b.mark();
    expect("{");
    while (!b.eof() && !at("}")) member(keyword);
    expect("}");
    body.done(PbTypes.BODY);
    marker.done(type);
  }

  private void name() {
    if (!atIdentifier()) {
      b.error("name expected");
      return;
    }
    PsiBuilder.Marker name = b.mark();
    b.advanceLexer();
    name.collapse(PbTypes.NAME);
  }

  private void statement(IElementType type) {
    PsiBuilder.Marker marker = b.mark();
    while (!b.eof() && !at("}")) {
      if (at("{")) {
        skipBlock();
        break;
      }
      boolean end = at(";");
      b.advanceLexer();
      if (end) break;
    }
    marker.done(type);
  }

  private void skipBlock() {
    int depth = 0;
    do {
      if (at("{")) depth++;
      if (at("}")) depth--;
      b.advanceLexer();
    }
    while (!b.eof() && depth > 0);
  }

  private void fieldTail() {
    name();
    expect("=");
    if (b.getTokenType() == PbTypes.NUMBER) b.advanceLexer();
    // Field options in brackets are passed over token by token and get no node of their own, while
    // the plug-in parses each option.
    if (at("[")) {
      while (!b.eof() && !at("]") && !at(";")) b.advanceLexer();
      expect("]");
    }
    expect(";");
  }

  private void field() {
    PsiBuilder.Marker marker = b.mark();
    if (LABELS.contains(b.getTokenText())) {
      PsiBuilder.Marker label = b.mark();
      b.advanceLexer();
      label.collapse(PbTypes.LABEL);
    }
    typeName();
    fieldTail();
    marker.done(PbTypes.SIMPLE_FIELD);
  }

  private void mapField() {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    expect("<");
    typeName();
    expect(",");
    typeName();
    expect(">");
    fieldTail();
    marker.done(PbTypes.MAP_FIELD);
  }

  private void enumValue() {
    PsiBuilder.Marker marker = b.mark();
    name();
    expect("=");
    PsiBuilder.Marker number = b.mark();
    if (at("-")) b.advanceLexer();
    if (b.getTokenType() == PbTypes.NUMBER) b.advanceLexer();
    number.done(PbTypes.NUMBER_VALUE);
    if (at("[")) {
      while (!b.eof() && !at("]") && !at(";")) b.advanceLexer();
      expect("]");
    }
    expect(";");
    marker.done(PbTypes.ENUM_VALUE);
  }

  private void rpc() {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    name();
    methodType();
    expect("returns");
    methodType();
    if (at("{")) skipBlock();
    else expect(";");
    marker.done(PbTypes.SERVICE_METHOD);
  }

  private void methodType() {
    PsiBuilder.Marker marker = b.mark();
    expect("(");
    if (at("stream") && !")".equals(textAhead())) b.advanceLexer();
    typeName();
    expect(")");
    marker.done(PbTypes.SERVICE_METHOD_TYPE);
  }

  private String textAhead() {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    String text = b.getTokenText();
    marker.rollbackTo();
    return text;
  }

  private void typeName() {
    PsiBuilder.Marker marker = b.mark();
    PsiBuilder.Marker path = b.mark();
    if (at(".")) b.advanceLexer();
    if (atIdentifier()) b.advanceLexer();
    else b.error("type expected");
    while (at(".") && b.lookAhead(1) == PbTypes.IDENTIFIER) {
      b.advanceLexer();
      b.advanceLexer();
    }
    path.done(PbTypes.SYMBOL_PATH);
    marker.done(PbTypes.TYPE_NAME);
  }
}
