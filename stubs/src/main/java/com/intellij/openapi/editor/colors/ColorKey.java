// Stand-in for the IDE platform: the key of a color of the editor's color scheme.
package com.intellij.openapi.editor.colors;

public final class ColorKey {
  private final String myName;

  private ColorKey(String name) {
    myName = name;
  }

  public static ColorKey createColorKey(String name) {
    return new ColorKey(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
