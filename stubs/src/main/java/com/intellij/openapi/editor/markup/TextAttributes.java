// Stand-in for the IDE platform: a highlighting style (plain font, default colour).
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public class TextAttributes {
  public int getFontType() {
    return 0;
  }

  public Color getForegroundColor() {
    return null;
  }
}
