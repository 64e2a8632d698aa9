// Stand-in for the IDE platform: scratch files.
package com.intellij.ide.scratch;

public final class ScratchFileService {
  public enum Option {create_new_always}
}
