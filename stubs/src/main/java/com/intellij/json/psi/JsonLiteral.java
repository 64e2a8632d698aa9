// Stand-in for the JSON plug-in: a string, number, true, false or null.
package com.intellij.json.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

public final class JsonLiteral extends ASTWrapperPsiElement implements JsonValue {
  public JsonLiteral(ASTNode node) {
    super(node);
  }

  public String getStringValue() {
    String text = getText();
    if (!text.startsWith("\"")) return text;
    StringBuilder value = new StringBuilder();
    for (int i = 1; i < text.length() - 1; i++) {
      char c = text.charAt(i);
      if (c == '\\' && i + 1 < text.length() - 1) {
        char next = text.charAt(++i);
        if (next == 'u' && i + 4 < text.length()) {
          value.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
          i += 4;
        }
        else value.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next == 'b' ? '\b' : next == 'f' ? '\f' : next);
      }
      else value.append(c);
    }
    return value.toString();
  }
}
