// Stand-in for the IDE platform: accepts files; a folder that is not accepted is not entered.
package com.intellij.openapi.vfs;

public interface VirtualFileFilter {
  boolean accept(VirtualFile file);

  default VirtualFileFilter and(VirtualFileFilter other) {
    return file -> accept(file) && other.accept(file);
  }
}
