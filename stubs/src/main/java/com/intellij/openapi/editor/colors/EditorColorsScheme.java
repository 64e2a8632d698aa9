// Stand-in for the IDE platform: the colors of an editor; the headless editor has none set.
package com.intellij.openapi.editor.colors;

import java.awt.Color;

public interface EditorColorsScheme {
  default Color getColor(ColorKey key) {
    return null;
  }
}
