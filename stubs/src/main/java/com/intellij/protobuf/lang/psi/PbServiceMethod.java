// Stand-in for the protocol-buffers plug-in: an rpc of a service.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public final class PbServiceMethod extends PbSymbolBase {
  public PbServiceMethod(ASTNode node) {
    super(node);
  }

  public List<PbServiceMethodType> getServiceMethodTypeList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PbServiceMethodType.class);
  }
}
