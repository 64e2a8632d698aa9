// Stand-in for the protocol-buffers plug-in: a field of a message or oneof, with its label.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public final class PbSimpleField extends PbNamedElementBase {
  public PbSimpleField(ASTNode node) {
    super(node);
  }

  public PbTypeName getTypeName() {
    return findChildByClass(PbTypeName.class);
  }

  public PsiElement getDeclaredLabel() {
    return findChildByType(PbTypes.LABEL);
  }
}
