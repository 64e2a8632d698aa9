// Stand-in for the protocol-buffers plug-in: a map<key, value> field.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public final class PbMapField extends PbNamedElementBase {
  public PbMapField(ASTNode node) {
    super(node);
  }

  public PbTypeName getValueType() {
    List<PbTypeName> types = PsiTreeUtil.getChildrenOfTypeAsList(this, PbTypeName.class);
    return types.size() == 2 ? types.get(1) : null;
  }
}
