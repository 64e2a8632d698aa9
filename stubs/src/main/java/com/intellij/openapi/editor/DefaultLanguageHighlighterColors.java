// Stand-in for the IDE platform: the color keys every language's highlighting shares.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.ColorKey;

public final class DefaultLanguageHighlighterColors {
  public static final ColorKey INLINE_REFACTORING_SETTINGS_DEFAULT = ColorKey.createColorKey("INLINE_REFACTORING_SETTINGS_DEFAULT");
}
