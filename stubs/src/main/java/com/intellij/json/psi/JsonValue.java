// Stand-in for the JSON plug-in: a JSON value (object, array or literal).
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;

public interface JsonValue extends PsiElement {
}
