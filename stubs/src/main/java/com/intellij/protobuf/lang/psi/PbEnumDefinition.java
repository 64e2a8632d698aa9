// Stand-in for the protocol-buffers plug-in: an enum; its values by name in the order written.
package com.intellij.protobuf.lang.psi;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

public final class PbEnumDefinition extends PbSymbolBase {
  public PbEnumDefinition(ASTNode node) {
    super(node);
  }

  public Multimap<String, PbEnumValue> getEnumValueMap() {
    Multimap<String, PbEnumValue> values = LinkedListMultimap.create();
    for (PbEnumValue value : PsiTreeUtil.getChildrenOfTypeAsList(findChildByClass(PbBlockBody.class), PbEnumValue.class)) {
      values.put(value.getName(), value);
    }
    return values;
  }
}
