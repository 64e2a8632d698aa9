// Stand-in for the protocol-buffers plug-in: a service.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;

public final class PbServiceDefinition extends PbSymbolBase {
  public PbServiceDefinition(ASTNode node) {
    super(node);
  }

  public PbBlockBody getBody() {
    return findChildByClass(PbBlockBody.class);
  }
}
