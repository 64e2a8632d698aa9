// Stand-in for the IDE platform: colour scheme helpers.
package com.intellij.openapi.editor.colors;

public final class EditorColorsUtil {
  public static EditorColorsScheme getGlobalOrDefaultColorScheme() {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }
}
