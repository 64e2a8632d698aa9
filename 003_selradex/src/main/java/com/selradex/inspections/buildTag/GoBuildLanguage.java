package com.selradex.inspections.buildTag;

import com.intellij.lang.Language;

/**
 * The expression of a //go:build line.
 */
public final class GoBuildLanguage extends Language {
  public static final GoBuildLanguage INSTANCE = new GoBuildLanguage();

  private GoBuildLanguage() {
    super("GoBuildTag");
  }
}
