// Stand-in for the IDE platform: where a command-line inspection run reports its progress.
package com.intellij.ide;

public interface CommandLineInspectionProgressReporter {
  void reportMessage(int minVerboseLevel, String message);
}
