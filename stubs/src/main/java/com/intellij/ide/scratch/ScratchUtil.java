// Stand-in for the IDE platform: scratch files, which the runner does not have.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

public final class ScratchUtil {
  public static boolean isScratch(VirtualFile file) {
    return false;
  }
}
