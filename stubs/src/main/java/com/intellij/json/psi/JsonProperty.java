// Stand-in for the JSON plug-in: a "name": value pair of an object.
package com.intellij.json.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public final class JsonProperty extends ASTWrapperPsiElement {
  public JsonProperty(ASTNode node) {
    super(node);
  }

  public JsonLiteral getNameElement() {
    return PsiTreeUtil.getChildOfType(this, JsonLiteral.class);
  }

  public String getName() {
    return getNameElement().getStringValue();
  }

  public JsonValue getValue() {
    List<JsonValue> values = PsiTreeUtil.getChildrenOfTypeAsList(this, JsonValue.class);
    return values.size() == 2 ? values.get(1) : null;
  }
}
