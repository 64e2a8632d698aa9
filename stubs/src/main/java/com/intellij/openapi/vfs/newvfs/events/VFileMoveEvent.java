// Stand-in for the IDE platform: a file or folder moves to another folder (the runner makes no moves).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileMoveEvent extends VFileEvent {
  public abstract VirtualFile getOldParent();

  public abstract VirtualFile getNewParent();
}
