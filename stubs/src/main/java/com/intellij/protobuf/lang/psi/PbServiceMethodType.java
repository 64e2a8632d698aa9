// Stand-in for the protocol-buffers plug-in: the parenthesized request or response type of an rpc, with its stream keyword.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;

public final class PbServiceMethodType extends PbElementBase {
  public PbServiceMethodType(ASTNode node) {
    super(node);
  }

  public PbTypeName getMessageTypeName() {
    return findChildByClass(PbTypeName.class);
  }
}
