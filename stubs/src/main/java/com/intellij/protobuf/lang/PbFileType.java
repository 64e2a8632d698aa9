// Stand-in for the protocol-buffers plug-in: the .proto file type.
package com.intellij.protobuf.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class PbFileType extends LanguageFileType {
  public static final PbFileType INSTANCE = new PbFileType();

  private PbFileType() {
    super(PbLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "protobuf";
  }

  @Override
  public String getDescription() {
    return "Protocol Buffers";
  }

  @Override
  public String getDefaultExtension() {
    return "proto";
  }
}
