// Stand-in for the IDE platform: a filter of files.
package com.intellij.openapi.vfs;

public interface VirtualFileFilter {
  boolean accept(VirtualFile file);

  default VirtualFileFilter and(VirtualFileFilter other) {
    return file -> accept(file) && other.accept(file);
  }
}
