// Stand-in for the protocol-buffers plug-in: a number literal.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;

public final class PbNumberValue extends PbElementBase {
  public PbNumberValue(ASTNode node) {
    super(node);
  }

  public Long getNumber() {
    try {
      return Long.decode(getText().replaceAll("\\s", ""));
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
