// Stand-in for the protocol-buffers plug-in: the type of a field or rpc; a scalar type has no reference.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

public final class PbTypeName extends PbElementBase {
  public PbTypeName(ASTNode node) {
    super(node);
  }

  public PbSymbolPath getSymbolPath() {
    return findChildByClass(PbSymbolPath.class);
  }

  public boolean isFullyQualified() {
    return getText().startsWith(".");
  }

  public PsiReference getEffectiveReference() {
    return getSymbolPath().getReference();
  }
}
