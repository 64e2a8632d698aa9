// Stand-in for the JSON-schema plug-in: finds the JSON value at an element and its path from the root.
package com.jetbrains.jsonSchema.extension;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.jsonSchema.impl.JsonPointerPosition;
import com.jetbrains.jsonSchema.impl.JsonSchemaObject;

public final class JsonLikePsiWalker {
  private static final JsonLikePsiWalker JSON_WALKER = new JsonLikePsiWalker();

  public static JsonLikePsiWalker getWalker(PsiElement element, JsonSchemaObject schemaObject) {
    // Only JSON files get a walker here; the platform also serves other JSON-like languages.
    return element.getContainingFile() instanceof JsonFile ? JSON_WALKER : null;
  }

  public PsiElement findElementToCheck(PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JsonValue.class, false);
  }

  public JsonPointerPosition findPosition(PsiElement element, boolean forceLastTransition) {
    JsonPointerPosition position = new JsonPointerPosition();
    for (PsiElement current = element; current != null && !(current.getParent() instanceof JsonFile); current = current.getParent()) {
      PsiElement parent = current.getParent();
      // Array steps keep no index, unlike the platform's.
      if (parent instanceof JsonProperty) position.addPrecedingStep(((JsonProperty)parent).getName());
      else if (parent instanceof JsonArray) position.addPrecedingStep(null);
      else if (!(parent instanceof JsonValue)) return null;
    }
    return position;
  }
}
