/*
 * Base of the Go inline refactorings; it enables them for the Go language only.
 */
package com.selradex.refactor.inline;

import com.selradex.GoLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.refactoring.InlineActionHandler;

import org.jetbrains.annotations.NotNull;

/**
 * An inline refactoring of Go elements.
 */
public abstract class GoInlineActionHandler extends InlineActionHandler {
  @Override
  public boolean isEnabledForLanguage(@NotNull Language language) {
    return language == GoLanguage.INSTANCE;
  }
}
