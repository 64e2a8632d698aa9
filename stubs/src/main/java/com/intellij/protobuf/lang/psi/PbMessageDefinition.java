// Stand-in for the protocol-buffers plug-in: a message.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;

public final class PbMessageDefinition extends PbSymbolBase {
  public PbMessageDefinition(ASTNode node) {
    super(node);
  }

  public PbBlockBody getBody() {
    return findChildByClass(PbBlockBody.class);
  }
}
