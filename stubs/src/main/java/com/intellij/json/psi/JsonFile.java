// Stand-in for the JSON plug-in: a JSON file.
package com.intellij.json.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.json.JsonLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.util.PsiTreeUtil;

public final class JsonFile extends PsiFileBase {
  public JsonFile(FileViewProvider viewProvider) {
    super(viewProvider, JsonLanguage.INSTANCE);
  }

  public JsonValue getTopLevelValue() {
    return PsiTreeUtil.getChildOfType(this, JsonValue.class);
  }
}
