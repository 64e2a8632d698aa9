// Stand-in for the IDE platform: a file or folder is created; its file exists only after the change.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public final class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;

  public VFileCreateEvent(VirtualFile parent, String childName) {
    myParent = parent;
    myChildName = childName;
  }

  public VirtualFile getParent() {
    return myParent;
  }

  @Override
  public VirtualFile getFile() {
    return myParent.findChild(myChildName);
  }

  @Override
  public String getPath() {
    return myParent.getPath() + "/" + myChildName;
  }
}
