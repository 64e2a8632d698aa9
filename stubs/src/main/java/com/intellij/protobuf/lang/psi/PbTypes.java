// Stand-in for the protocol-buffers plug-in: the token and node types of .proto files.
package com.intellij.protobuf.lang.psi;

import com.intellij.protobuf.lang.PbLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

public interface PbTypes {
  IFileElementType FILE = new IFileElementType(PbLanguage.INSTANCE);
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", PbLanguage.INSTANCE);
  IElementType NAME = new IElementType("NAME", PbLanguage.INSTANCE);
  IElementType LABEL = new IElementType("LABEL", PbLanguage.INSTANCE);
  IElementType NUMBER = new IElementType("NUMBER", PbLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", PbLanguage.INSTANCE);
  IElementType SYMBOL = new IElementType("SYMBOL", PbLanguage.INSTANCE);
  IElementType COMMENT = new IElementType("COMMENT", PbLanguage.INSTANCE);

  IElementType PACKAGE_STATEMENT = new IElementType("PACKAGE_STATEMENT", PbLanguage.INSTANCE);
  IElementType STATEMENT = new IElementType("STATEMENT", PbLanguage.INSTANCE);
  IElementType MESSAGE_DEFINITION = new IElementType("MESSAGE_DEFINITION", PbLanguage.INSTANCE);
  IElementType ENUM_DEFINITION = new IElementType("ENUM_DEFINITION", PbLanguage.INSTANCE);
  IElementType ENUM_VALUE = new IElementType("ENUM_VALUE", PbLanguage.INSTANCE);
  IElementType NUMBER_VALUE = new IElementType("NUMBER_VALUE", PbLanguage.INSTANCE);
  IElementType SERVICE_DEFINITION = new IElementType("SERVICE_DEFINITION", PbLanguage.INSTANCE);
  IElementType SERVICE_METHOD = new IElementType("SERVICE_METHOD", PbLanguage.INSTANCE);
  IElementType SERVICE_METHOD_TYPE = new IElementType("SERVICE_METHOD_TYPE", PbLanguage.INSTANCE);
  IElementType SIMPLE_FIELD = new IElementType("SIMPLE_FIELD", PbLanguage.INSTANCE);
  IElementType MAP_FIELD = new IElementType("MAP_FIELD", PbLanguage.INSTANCE);
  IElementType ONEOF_DEFINITION = new IElementType("ONEOF_DEFINITION", PbLanguage.INSTANCE);
  /**
   * One BODY type serves messages, oneofs, enums and services, where the plug-in has a body type
   * for each.
   */
  IElementType BODY = new IElementType("BODY", PbLanguage.INSTANCE);
  IElementType TYPE_NAME = new IElementType("TYPE_NAME", PbLanguage.INSTANCE);
  IElementType SYMBOL_PATH = new IElementType("SYMBOL_PATH", PbLanguage.INSTANCE);
}
