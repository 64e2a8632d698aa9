// Stand-in for the IDE platform: the optimize-imports command.
package com.intellij.codeInsight.actions;

public final class OptimizeImportsProcessor {
  public static String getCommandName() {
    return "Optimize Imports";
  }
}
