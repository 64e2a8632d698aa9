/*
 * Declares the single language instance, with id vgo, shared by go.mod and go.work files; its
 * display name reads go.mod.
 */
package com.selradex.vgo.mod;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * The language of go.mod and go.work files.
 */
public final class VgoLanguage extends Language {
  public static final VgoLanguage INSTANCE = new VgoLanguage();

  private VgoLanguage() {
    super("vgo");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "go.mod";
  }
}
