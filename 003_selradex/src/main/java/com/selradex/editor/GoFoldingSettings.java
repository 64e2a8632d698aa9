package com.selradex.editor;

import com.intellij.openapi.application.ApplicationManager;

/**
 * The Go code folding options of the application. A new instance holds the defaults.
 */
public class GoFoldingSettings {
  /** Fold an if block that only returns onto one line. */
  public boolean isOneLineReturns = true;
  /** Fold an if block that only panics onto one line. */
  public boolean isOneLinePanics = true;
  /** Fold the placeholders of format strings. */
  public boolean isFmtStrings = true;

  public static GoFoldingSettings getInstance() {
    return ApplicationManager.getApplication().getService(GoFoldingSettings.class);
  }
}
