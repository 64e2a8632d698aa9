package com.selradex.inspections.tag;

import com.intellij.lang.Language;

/**
 * The content of a struct tag: space-separated key:"value" entries.
 */
public final class GoTagLanguage extends Language {
  public static final GoTagLanguage INSTANCE = new GoTagLanguage();

  private GoTagLanguage() {
    super("GoTag");
  }
}
