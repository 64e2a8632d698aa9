// Stand-in for the protocol-buffers plug-in: the base of named .proto PSI; the name is the NAME token among the children.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public abstract class PbNamedElementBase extends PbElementBase implements PbNamedElement {
  protected PbNamedElementBase(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    PsiElement name = findChildByType(PbTypes.NAME);
    return name == null ? null : name.getText();
  }

  @Override
  public PsiElement setName(String name) {
    throw new UnsupportedOperationException();
  }
}
