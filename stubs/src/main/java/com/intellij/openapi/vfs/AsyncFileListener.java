// Stand-in for the IDE platform: a listener told of file system changes before they happen; what it
// returns is applied after them.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

public interface AsyncFileListener {
  ChangeApplier prepareChange(List<? extends VFileEvent> events);

  interface ChangeApplier {
    default void afterVfsChange() {
    }
  }
}
