// Stand-in for the protocol-buffers plug-in: a value of an enum.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;

public final class PbEnumValue extends PbNamedElementBase {
  public PbEnumValue(ASTNode node) {
    super(node);
  }

  public PbNumberValue getNumberValue() {
    return findChildByClass(PbNumberValue.class);
  }
}
