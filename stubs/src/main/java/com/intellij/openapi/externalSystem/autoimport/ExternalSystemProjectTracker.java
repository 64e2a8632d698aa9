// Stand-in for the IDE platform: reloads the registered external projects when they are marked dirty
// and a refresh is scheduled, and at once when one of their settings files is created, deleted or
// changed; a change counts only when the file's checksum (from the registered checksum calculators)
// changes.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.externalSystem.util.ExternalSystemCrcCalculator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public final class ExternalSystemProjectTracker {
  private final Project myProject;
  private final List<ExternalSystemProjectAware> myProjects = new CopyOnWriteArrayList<>();
  private final Set<ExternalSystemProjectId> myDirty = new HashSet<>();

  public ExternalSystemProjectTracker(Project project) {
    myProject = project;
  }

  public static ExternalSystemProjectTracker getInstance(Project project) {
    return project.getService(ExternalSystemProjectTracker.class);
  }

  public void register(ExternalSystemProjectAware projectAware, Disposable parentDisposable) {
    myProjects.add(projectAware);
    Disposer.register(parentDisposable, () -> myProjects.remove(projectAware));
    VirtualFileManager.getInstance().addAsyncFileListener(events -> prepareChange(projectAware, events), parentDisposable);
  }

  /**
   * Empty body: projects here reload whether activated or not, while the platform's tracker leaves
   * a registered project alone until it is activated.
   */
  public void activate(ExternalSystemProjectId id) {
  }

  public synchronized void markDirty(ExternalSystemProjectId id) {
    myDirty.add(id);
  }

  /**
   * Each dirty project is reloaded at once on the calling thread, whereas the platform schedules
   * the reload to run later in the background.
   */
  public void scheduleProjectRefresh() {
    for (ExternalSystemProjectAware projectAware : myProjects) {
      synchronized (this) {
        if (!myDirty.remove(projectAware.getProjectId())) continue;
      }
      projectAware.reloadProject(context(true, Set.of(), Set.of(), Set.of()));
    }
  }

  /** The checksum of a settings file of a registered project, or null when the file is none. */
  public Long calculateCrc(VirtualFile file) {
    for (ExternalSystemProjectAware projectAware : myProjects) {
      if (projectAware.getSettingsFiles().contains(file.getPath())) return crc(projectAware, file);
    }
    return null;
  }

  private Long crc(ExternalSystemProjectAware projectAware, VirtualFile file) {
    try {
      String text = file.loadText();
      for (ExternalSystemCrcCalculator calculator : ExternalSystemCrcCalculator.EP_NAME.getExtensionList()) {
        if (calculator.isApplicable(projectAware.getProjectId().getSystemId(), file)) return calculator.calculateCrc(myProject, file, text);
      }
      CRC32 crc = new CRC32();
      crc.update(file.contentsToByteArray());
      return crc.getValue();
    }
    catch (IOException e) {
      return null;
    }
  }

  private AsyncFileListener.ChangeApplier prepareChange(ExternalSystemProjectAware projectAware, List<? extends VFileEvent> events) {
    Set<String> before = projectAware.getSettingsFiles();
    Map<String, Long> crcBefore = new HashMap<>();
    for (VFileEvent event : events) {
      if (event instanceof VFileContentChangeEvent && before.contains(event.getPath())) {
        crcBefore.put(event.getPath(), crc(projectAware, event.getFile()));
      }
    }
    return new AsyncFileListener.ChangeApplier() {
      @Override
      public void afterVfsChange() {
        Set<String> after = projectAware.getSettingsFiles();
        Set<String> created = new HashSet<>();
        Set<String> updated = new HashSet<>();
        Set<String> deleted = new HashSet<>();
        for (VFileEvent event : events) {
          String path = event.getPath();
          if (event instanceof VFileCreateEvent && after.contains(path)) created.add(path);
          if (event instanceof VFileDeleteEvent && before.contains(path)) deleted.add(path);
          if (crcBefore.containsKey(path)) {
            VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
            if (file != null && !Objects.equals(crcBefore.get(path), crc(projectAware, file))) updated.add(path);
          }
        }
        // Any created, changed or deleted settings file triggers a reload, with no auto-reload
        // setting or notification. By default, the platform reloads at once only after changes
        // made outside the IDE and offers a reload otherwise.
        if (!created.isEmpty() || !updated.isEmpty() || !deleted.isEmpty()) {
          projectAware.reloadProject(context(false, updated, created, deleted));
        }
      }
    };
  }

  private static ExternalSystemProjectReloadContext context(boolean undefined, Set<String> updated, Set<String> created,
                                                            Set<String> deleted) {
    ExternalSystemProjectReloadContext.SettingsFilesContext files = new ExternalSystemProjectReloadContext.SettingsFilesContext() {
      @Override
      public Set<String> getUpdated() {
        return updated;
      }

      @Override
      public Set<String> getCreated() {
        return created;
      }

      @Override
      public Set<String> getDeleted() {
        return deleted;
      }
    };
    return new ExternalSystemProjectReloadContext() {
      @Override
      public boolean getHasUndefinedModifications() {
        return undefined;
      }

      @Override
      public SettingsFilesContext getSettingsFilesContext() {
        return files;
      }
    };
  }
}
