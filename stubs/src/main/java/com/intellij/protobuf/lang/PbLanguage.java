// Stand-in for the protocol-buffers plug-in: the .proto language.
package com.intellij.protobuf.lang;

import com.intellij.lang.Language;

public final class PbLanguage extends Language {
  public static final PbLanguage INSTANCE = new PbLanguage();

  private PbLanguage() {
    super("protobuf");
  }
}
