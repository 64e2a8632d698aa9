// Stand-in for the protocol-buffers plug-in: the base of .proto PSI.
package com.intellij.protobuf.lang.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

public abstract class PbElementBase extends ASTWrapperPsiElement implements PbElement {
  protected PbElementBase(ASTNode node) {
    super(node);
  }

  @Override
  public PbFile getPbFile() {
    return (PbFile)getContainingFile();
  }
}
