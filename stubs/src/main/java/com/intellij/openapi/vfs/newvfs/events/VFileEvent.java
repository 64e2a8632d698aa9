// Stand-in for the IDE platform: a change of the file system, told to listeners before and after it happens.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  public abstract VirtualFile getFile();

  public abstract String getPath();

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getPath() + ")";
  }
}
