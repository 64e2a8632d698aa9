package com.selradex.vendor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.ModificationTracker;

import org.jetbrains.annotations.NotNull;

/**
 * Counts the changes of the folders Go code lies in (a folder added, moved or removed), on which the packages an
 * import path resolves to depend.
 */
public final class GoDirectoryStructureModificationTracker implements ModificationTracker {
  private long myCount;

  @NotNull
  public static GoDirectoryStructureModificationTracker getInstance() {
    return ApplicationManager.getApplication().getService(GoDirectoryStructureModificationTracker.class);
  }

  public void incModificationCount() {
    myCount++;
  }

  @Override
  public long getModificationCount() {
    return myCount;
  }
}
