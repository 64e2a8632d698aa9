// Stand-in for the IDE platform: a colour scheme; every key has the default look.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

public class EditorColorsScheme {
  public TextAttributes getAttributes(TextAttributesKey key) {
    return new TextAttributes();
  }
}
