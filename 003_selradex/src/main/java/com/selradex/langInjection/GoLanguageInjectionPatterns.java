package com.selradex.langInjection;

/**
 * The holder of the element patterns that injection configurations for Go hosts may name; the support offers it to
 * IntelliLang, and Go has no patterns of its own yet.
 */
public final class GoLanguageInjectionPatterns {
  private GoLanguageInjectionPatterns() {
  }
}
