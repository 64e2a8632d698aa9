// Stand-in for the IDE platform: a file or folder is created; its file is known only once the change
// is applied.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public final class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;
  private boolean myApplied;

  public VFileCreateEvent(VirtualFile parent, String childName) {
    myParent = parent;
    myChildName = childName;
  }

  public VirtualFile getParent() {
    return myParent;
  }

  public void setApplied() {
    myApplied = true;
  }

  @Override
  public VirtualFile getFile() {
    return myApplied ? myParent.findChild(myChildName) : null;
  }

  @Override
  public String getPath() {
    return myParent.getPath() + "/" + myChildName;
  }
}
