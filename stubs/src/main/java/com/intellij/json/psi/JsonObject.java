// Stand-in for the JSON plug-in: a JSON object.
package com.intellij.json.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public final class JsonObject extends ASTWrapperPsiElement implements JsonValue {
  public JsonObject(ASTNode node) {
    super(node);
  }

  public List<JsonProperty> getPropertyList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JsonProperty.class);
  }
}
