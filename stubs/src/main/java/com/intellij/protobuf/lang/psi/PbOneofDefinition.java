// Stand-in for the protocol-buffers plug-in: a oneof group of fields.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;

public final class PbOneofDefinition extends PbNamedElementBase {
  public PbOneofDefinition(ASTNode node) {
    super(node);
  }

  public PbBlockBody getBody() {
    return findChildByClass(PbBlockBody.class);
  }
}
