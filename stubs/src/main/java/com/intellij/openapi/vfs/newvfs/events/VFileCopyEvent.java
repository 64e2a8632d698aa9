// Stand-in for the IDE platform: a file is copied into a folder (the runner makes no copies).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileCopyEvent extends VFileEvent {
  public abstract VirtualFile getNewParent();
}
