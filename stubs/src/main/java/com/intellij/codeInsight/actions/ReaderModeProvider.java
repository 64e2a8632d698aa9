// Stand-in for the IDE platform: the reader mode settings (which files open in reader mode).
package com.intellij.codeInsight.actions;

public interface ReaderModeProvider {
  enum ReaderMode {
    LIBRARIES_AND_READ_ONLY, LIBRARIES, READ_ONLY
  }
}
