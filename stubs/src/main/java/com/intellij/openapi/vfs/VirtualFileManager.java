// Stand-in for the IDE platform: file system listeners. The local files are read through java.io,
// so a refresh has nothing to reload and runs its follow-up at once.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VirtualFileManager {
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();
  private final List<AsyncFileListener> myListeners = new CopyOnWriteArrayList<>();

  public static VirtualFileManager getInstance() {
    return INSTANCE;
  }

  public void addAsyncFileListener(AsyncFileListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  /**
   * A URL with another scheme gives null here; the platform also finds files in its other file
   * systems.
   */
  public VirtualFile findFileByUrl(String url) {
    return url.startsWith("file://") ? LocalFileSystem.getInstance().findFileByPath(url.substring("file://".length())) : null;
  }

  public void asyncRefresh(Runnable postAction) {
    if (postAction != null) postAction.run();
  }

  public void syncRefresh() {
  }

  interface Change {
    void run() throws IOException;
  }

  /**
   * Each listener gets one event, on the calling thread; the platform passes listeners batches of
   * events.
   */
  void change(VFileEvent event, Change change) throws IOException {
    List<AsyncFileListener.ChangeApplier> appliers = new ArrayList<>();
    for (AsyncFileListener listener : myListeners) {
      AsyncFileListener.ChangeApplier applier = listener.prepareChange(List.of(event));
      if (applier != null) appliers.add(applier);
    }
    change.run();
    if (event instanceof VFileCreateEvent) ((VFileCreateEvent)event).setApplied();
    appliers.forEach(AsyncFileListener.ChangeApplier::afterVfsChange);
  }
}
