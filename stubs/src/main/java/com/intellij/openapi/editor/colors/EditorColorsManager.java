// Stand-in for the IDE platform: the colour schemes.
package com.intellij.openapi.editor.colors;

public final class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();

  public static EditorColorsManager getInstance() {
    return INSTANCE;
  }

  public EditorColorsScheme getGlobalScheme() {
    return new EditorColorsScheme() {
    };
  }
}
