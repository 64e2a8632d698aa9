package com.selradex.codeInsight.imports;

/**
 * Optimizing imports is held off while go commands change the dependencies, since the imports may
 * not resolve until they are done.
 */
public final class GoImportOptimizer {
  private static int ourDisabled;

  private GoImportOptimizer() {
  }

  public static synchronized void disableImportOptimization() {
    ourDisabled++;
  }

  public static synchronized void enableImportOptimization() {
    if (ourDisabled > 0) ourDisabled--;
  }
}
