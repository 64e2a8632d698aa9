// Stand-in for the protocol-buffers plug-in: the braced body of a message, oneof, enum or service.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public final class PbBlockBody extends PbElementBase {
  public PbBlockBody(ASTNode node) {
    super(node);
  }

  public List<PbSimpleField> getSimpleFieldList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PbSimpleField.class);
  }

  public List<PbMapField> getMapFieldList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PbMapField.class);
  }

  public List<PbOneofDefinition> getOneofDefinitionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PbOneofDefinition.class);
  }

  public List<PbServiceMethod> getServiceMethodList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, PbServiceMethod.class);
  }
}
