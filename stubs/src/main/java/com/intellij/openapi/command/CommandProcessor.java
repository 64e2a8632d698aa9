// Stand-in for the IDE platform: commands (undo units); the runner keeps no undo, so actions just run.
package com.intellij.openapi.command;

public final class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() {
    return INSTANCE;
  }

  public void runUndoTransparentAction(Runnable action) {
    action.run();
  }
}
