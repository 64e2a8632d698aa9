/*
 * Declares the text attribute key for Go string literals, whose external name is GO_STRING.
 */
package com.selradex.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/**
 * The highlighting styles of Go code.
 */
public final class GoSyntaxHighlightingColors {
  public static final TextAttributesKey STRING = createTextAttributesKey("GO_STRING");

  private GoSyntaxHighlightingColors() {
  }
}
