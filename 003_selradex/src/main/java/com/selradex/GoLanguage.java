/*
 * The single Go language object, with ID go and display name Go; the private constructor keeps
 * INSTANCE the only one.
 */
package com.selradex;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

public final class GoLanguage extends Language {
  public static final GoLanguage INSTANCE = new GoLanguage();

  private GoLanguage() {
    super("go");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Go";
  }
}
