// Stand-in for the JSON plug-in: a JSON array.
package com.intellij.json.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public final class JsonArray extends ASTWrapperPsiElement implements JsonValue {
  public JsonArray(ASTNode node) {
    super(node);
  }

  public List<JsonValue> getValueList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JsonValue.class);
  }
}
