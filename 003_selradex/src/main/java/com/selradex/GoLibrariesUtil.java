/*
 * Applies project root changes for the plugin. updateLibraries wraps the caller's root-changing
 * runnable in a write action, schedules it through the application's invokeLater paths and then
 * runs an optional callback. updateProjectModel runs the runnable and then rebuilds the workspace
 * model through VgoWorkspaceModelUpdater. It does this on a pooled thread, or inline in
 * synchronous headless mode, and hands off to updateLibraries when its registry key is off. Both
 * paths check disposal when the request is made and again when the task runs.
 */
package com.selradex;

import com.selradex.vgo.project.workspaceModel.VgoWorkspaceModelUpdater;
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.ModalityUiUtil;
import com.intellij.util.TimeoutUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLibrariesUtil {
  private static final Logger LOG = Logger.getInstance(GoLibrariesUtil.class);
  /**
   * Shared by both update paths, one per thread. It is set while a roots change is running on the
   * thread, so nested requests only run their changeRoots.
   */
  private static final ThreadLocal<AtomicBoolean> myRootsChangeInProgress = ThreadLocal.withInitial(AtomicBoolean::new);

  /**
   * Always asks for a total rescan, whatever the caller changes.
   */
  @Deprecated
  public static void updateLibraries(
    @NotNull Project project,
    @NotNull Runnable changeRoots,
    @Nullable Runnable afterCallback
  ) {
    updateLibraries(project, RootsChangeRescanningInfo.TOTAL_RESCAN, changeRoots, afterCallback);
  }

  public static void updateLibraries(
    @NotNull Project project,
    @NotNull RootsChangeRescanningInfo info,
    @NotNull Runnable changeRoots,
    @Nullable Runnable afterCallback
  ) {
    if (project.isDisposed()) {
      return;
    }
    // The Throwable only records the requesting stack trace in the debug log.
    LOG.debug("Libraries update requested", new Throwable());

    Application application = ApplicationManager.getApplication();
    // True only when headless and the platform does not keep tasks asynchronous. In that case the
    // update is not deferred when the caller is already on the event thread.
    boolean runSynchronouslyInHeadlessMode = application.isHeadlessEnvironment() &&
                                             !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode();

    Runnable runnable;
    // The registry key defaults to false. This branch passes the caller's rescanning info through
    // and ignores the per-thread flag.
    if (Registry.is("use.dependencies.cache.service", false) && !runSynchronouslyInHeadlessMode) {
      runnable = () -> {
        // Checked again because the project can be disposed between scheduling and running.
        if (!project.isDisposed()) {
          WriteAction.run(() -> ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(changeRoots, info));
          if (afterCallback != null) {
            afterCallback.run();
          }
        }
      };
    }
    else {
      runnable = () -> {
        if (!project.isDisposed()) {
          WriteAction.run(() -> {
            // getAndSet returns the previous value. True means an outer roots change on this
            // thread is still running, so only changeRoots runs and no nested makeRootsChange is
            // started.
            boolean inProgress = myRootsChangeInProgress.get().getAndSet(true);
            try {
              if (inProgress) {
                changeRoots.run();
              }
              else {
                // This path always uses TOTAL_RESCAN and ignores the info argument.
                ProjectRootManagerEx
                  .getInstanceEx(project)
                  .makeRootsChange(changeRoots, RootsChangeRescanningInfo.TOTAL_RESCAN);
              }
            }
            finally {
              // Restores the previous value instead of clearing it, so an outer call still sees
              // its flag set after a nested call returns.
              myRootsChangeInProgress.get().set(inProgress);
            }
          });
          // Runs after the write action has finished, not inside it.
          if (afterCallback != null) {
            afterCallback.run();
          }
        }
      };
    }

    if (runSynchronouslyInHeadlessMode) {
      // invokeLaterIfNeeded runs the task at once when already on the event thread, so in this
      // mode the update can finish before the method returns.
      ModalityUiUtil.invokeLaterIfNeeded(ModalityState.defaultModalityState(), runnable);
    }
    else {
      application.invokeLater(runnable);
    }
  }

  public static void updateProjectModel(
    @NotNull Project project,
    @NotNull RootsChangeRescanningInfo info,
    @NotNull Runnable changeRoots
  ) {
    if (project.isDisposed()) {
      return;
    }
    // The key defaults to true. When it is off, the plain library update runs with no callback.
    if (!Registry.is("go.enable.workspace.project.model.integration", true)) {
      updateLibraries(project, info, changeRoots, null);
      return;
    }

    // The tracker is finished on every path: in the disposed early return and in the finally
    // block.
    final ProjectInitializationDiagnosticService.ActivityTracker activityTracker =
      ProjectInitializationDiagnosticService.registerTracker(project, "GoLibrariesUtil.updateProjectModel");
    LOG.debug("Project model update requested", new Throwable());

    Application application = ApplicationManager.getApplication();
    Runnable runnable = () -> {
      if (project.isDisposed()) {
        activityTracker.activityFinished();
        return;
      }

      // changeRoots always runs, but only the outermost call on a thread rebuilds the workspace
      // model, so nested requests do not trigger extra rebuilds.
      boolean inProgress = myRootsChangeInProgress.get().getAndSet(true);
      try {
        changeRoots.run();
        if (!inProgress) {
          long nanos = TimeoutUtil.measureExecutionTime(() -> {
            VgoWorkspaceModelUpdater updater = new VgoWorkspaceModelUpdater(project);
            updater.update();
          });

          LOG.debug("VgoWorkspaceModelUpdater.update time: ", nanos);
        }
      }
      finally {
        myRootsChangeInProgress.get().set(inProgress);
        activityTracker.activityFinished();
      }
    };

    // The same headless test as updateLibraries. Here the runnable runs inline on the calling
    // thread, not on the event thread.
    if (application.isHeadlessEnvironment() && !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
      runnable.run();
    }
    else {
      application.executeOnPooledThread(runnable);
    }
  }
}
