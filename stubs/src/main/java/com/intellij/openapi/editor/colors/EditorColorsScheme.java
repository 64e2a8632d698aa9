// Stand-in for the IDE platform: the colors of an editor; the headless editor has none set, and every key has the default look.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import java.awt.Color;

public interface EditorColorsScheme {
  default Color getColor(ColorKey key) {
    return null;
  }

  default TextAttributes getAttributes(TextAttributesKey key) {
    return new TextAttributes();
  }
}
