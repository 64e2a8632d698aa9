package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.Language;

/**
 * The constraint of a // +build line: space-separated alternatives of comma-joined, possibly negated tags.
 */
public final class GoPlusBuildLanguage extends Language {
  public static final GoPlusBuildLanguage INSTANCE = new GoPlusBuildLanguage();

  private GoPlusBuildLanguage() {
    super("GoPlusBuildTag");
  }
}
