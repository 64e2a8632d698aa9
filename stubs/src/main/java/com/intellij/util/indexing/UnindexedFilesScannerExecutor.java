// Stand-in for the IDE platform: runs work while file scanning and indexing are held back; the runner
// never indexes, so the work just runs.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;

public final class UnindexedFilesScannerExecutor {
  private static final UnindexedFilesScannerExecutor INSTANCE = new UnindexedFilesScannerExecutor();

  public static UnindexedFilesScannerExecutor getInstance(Project project) {
    return INSTANCE;
  }

  public void suspendScanningAndIndexingThenRun(String activityName, Runnable runnable) {
    runnable.run();
  }
}
