/*
 * Switches per-project module status tracking on and off to match the integration setting. A
 * startup activity calls projectOpened, which applies the current setting and re-applies it
 * whenever the settings topic fires. While integration is enabled, a VgoIntegrationState, a child
 * disposable of the manager, keeps one VgoStatusTracker per Go module. It follows module and root
 * changes by adding, reusing or disposing trackers. Its map of trackers is only touched inside
 * synchronized methods, and a disposed flag makes those methods do nothing once the state is torn
 * down.
 */
package com.selradex.vgo;

import com.selradex.project.GoModuleSettings;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.workspaceModel.VgoWorkspaceModelChangeListener;
import com.selradex.vgo.project.workspaceModel.VgoWorkspaceModelUpdater;
import com.intellij.ProjectTopics;
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService;
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService.ActivityTracker;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.concurrency.NonUrgentExecutor;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.workspaceModel.ide.WorkspaceModelTopics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoIntegrationManager implements Disposable {

  @NotNull private final Project myProject;
  /**
   * It is volatile because getTracker and untrackModule may read it off the dispatch thread, while
   * switchIntegrationState writes it on the dispatch thread.
   */
  private volatile VgoIntegrationState myState;

  /**
   * When this flag is set in test mode, no trackers are created, although the state object still
   * exists.
   */
  public static final Key<Boolean> DISABLE_TRACKERS = Key.create("VgoIntegrationManager.DISABLE_TRACKERS");
  private static final String VGO_DISABLE_STATUS_TRACKING = "go.vgo.disable.status.tracking";

  public VgoIntegrationManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static VgoIntegrationManager getInstance(@NotNull Project project) {
    return project.getService(VgoIntegrationManager.class);
  }

  /**
   * The state is copied to a local variable first, so a concurrent switch to null cannot cause a
   * null dereference between the check and the call. This returns null when integration is off or
   * no tracker exists for the module.
   */
  @Nullable
  public VgoStatusTracker getTracker(@Nullable Module module) {
    VgoIntegrationState state = myState;
    return state != null ? state.getStatusTracker(module) : null;
  }

  public void untrackModule(@NotNull Module module) {
    VgoIntegrationState state = myState;
    if (state != null) {
      state.untrackModule(module);
    }
  }

  /**
   * The state is applied once immediately, and then again on each integration-setting event. The
   * connection is tied to the manager, so it ends when the manager is disposed.
   */
  private void projectOpened() {
    switchIntegrationState();
    myProject.getMessageBus().connect(this).subscribe(
      VgoProjectSettings.VGO_INTEGRATION_TOPIC, (VgoProjectSettings.IntegrationListener)this::switchIntegrationState);
  }

  @RequiresEdt
  private void switchIntegrationState() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) {
      if (myState == null) {
        // A new state is created only when none exists, so repeated "enabled" events keep the
        // existing trackers.
        myState = new VgoIntegrationState(myProject, this);
      }
    }
    else {
      if (myState != null) {
        // Disposing the state also disposes its subscriptions and, through dispose, its trackers.
        Disposer.dispose(myState);
      }
      myState = null;
    }
  }

  @Override
  public void dispose() {
  }

  /**
   * Owns the module-to-tracker map for one enabled period. It is created by switchIntegrationState
   * and discarded there when integration is turned off.
   */
  private static final class VgoIntegrationState implements Disposable {
    private final Project myProject;
    private final Map<@NotNull Module, VgoStatusTracker> myVgoModules = new HashMap<>();
    /**
     * It is set first in dispose, so that later calls to tracking methods, including ones already
     * queued on the background executor, return without changing the map.
     */
    private volatile boolean disposed = false;

    private VgoIntegrationState(@NotNull Project project, @NotNull Disposable parentDisposable) {
      // Registering with the parent means disposing the manager also disposes this state.
      Disposer.register(parentDisposable, this);

      myProject = project;
      enableVgoIntegration();
    }

    private synchronized void enableVgoIntegration() {
      // Tracking is skipped entirely when the system property or the test flag is set. In that
      // case no subscriptions are made, so getTracker always returns null.
      if (disposed) return;

      if (Boolean.getBoolean(VGO_DISABLE_STATUS_TRACKING)) {
        return;
      }
      if (TestModeFlags.is(DISABLE_TRACKERS)) {
        return;
      }

      ActivityTracker activityTracker = ProjectInitializationDiagnosticService.registerTracker(myProject,
                                                                                               "VgoIntegrationState.enableVgoIntegration");

      // If trackers already exist, the method only refreshes them and returns, without creating
      // notifications or subscribing again.
      if (alreadyEnabled()) {
        // In headless mode, unless tasks are kept asynchronous, the refresh runs inline so it
        // completes before returning. Otherwise it is queued on the non-urgent background
        // executor. rootsChanged and dispose use the same choice.
        if (ApplicationManager.getApplication().isHeadlessEnvironment() &&
            !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
          updateTrackedModules();
        }
        else {
          NonUrgentExecutor.getInstance().execute(this::updateTrackedModules);
        }
        activityTracker.activityFinished();
        return;
      }

      new VgoModFileIsAbsentNotificationManager(myProject, this);

      if (Registry.is("go.restore.modules.registry")) {
        new VgoWorkspaceModelUpdater(myProject).restoreModulesRegistry();
      }

      // Each current Go module gets a tracker, and an update of dependencies is scheduled for it.
      for (Module module : GoSdkUtil.getGoModules(myProject)) {
        trackModule(module);
      }

      // The connection is tied to this state, so all three subscriptions end when the state is
      // disposed.
      MessageBusConnection modulesTrackingConnection = myProject.getMessageBus().connect(this);
      // A Go-support toggle adds or removes a tracker depending on whether the module now counts
      // as a Go module, not on the enabled value in the event.
      modulesTrackingConnection.subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, (GoModuleSettings.GoSupportListener)(module, enabled) -> {
        if (GoSdkService.getInstance(module.getProject()).isGoModule(module)) {
          trackModule(module);
        }
        else {
          untrackModule(module);
        }
      });
      modulesTrackingConnection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
        @Override
        public void rootsChanged(@NotNull ModuleRootEvent event) {
          // Root events caused only by workspace model changes are ignored when that registry key
          // is on. The CHANGED topic subscribed below also receives workspace model changes.
          if (event.isCausedByWorkspaceModelChangesOnly() && Registry.is("go.enable.workspace.project.model.integration")) {
            return;
          }
          if (ApplicationManager.getApplication().isHeadlessEnvironment() &&
              !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
            updateTrackedModules();
          }
          else {
            NonUrgentExecutor.getInstance().execute(VgoIntegrationState.this::updateTrackedModules);
          }
        }
      });
      modulesTrackingConnection.subscribe(WorkspaceModelTopics.CHANGED,
                                          new VgoWorkspaceModelChangeListener(myProject));
      activityTracker.activityFinished();
    }

    @Nullable
    private synchronized VgoStatusTracker getStatusTracker(@Nullable Module module) {
      if (disposed) return null;
      return myVgoModules.get(module);
    }

    private synchronized void disableVgoIntegration() {
      if (!alreadyEnabled()) return;

      // The trackers are copied before the map is cleared, so the map is already empty when they
      // are disposed.
      List<VgoStatusTracker> trackers = new ArrayList<>(myVgoModules.values());
      myVgoModules.clear();

      trackers.forEach(Disposer::dispose);
    }

    private synchronized boolean alreadyEnabled() {
      return !myVgoModules.isEmpty();
    }

    /**
     * The tracked set is brought in line with the project. For example, if {A, B} are tracked and
     * the Go modules are now {B, C}, A's tracker is removed and disposed, B keeps its tracker, and
     * C gets a new one. Both B and C then schedule an update. The nested trackModule calls
     * re-enter this object's lock.
     */
    private synchronized void updateTrackedModules() {
      if (disposed) return;
      Set<@NotNull Module> currentModules = new HashSet<>(GoSdkUtil.getGoModules(myProject));

      Map<@NotNull Module, VgoStatusTracker> removedModules = ContainerUtil.filter(myVgoModules,
                                                                                   key -> !currentModules.contains(key));
      removedModules.keySet().forEach(myVgoModules::remove);
      removedModules.values().forEach(Disposer::dispose);

      currentModules.forEach(this::trackModule);
    }

    private synchronized void trackModule(@NotNull Module module) {
      if (disposed) return;
      ActivityTracker activityTracker = ProjectInitializationDiagnosticService.registerTracker(myProject,
                                                                                               "VgoIntegrationManager.VgoIntegrationState.trackModule");

      // computeIfAbsent reuses an existing tracker, so calling this twice for one module creates
      // one tracker but schedules two updates.
      VgoStatusTracker tracker = myVgoModules.computeIfAbsent(module, (key) -> new VgoStatusTracker(module, this));
      tracker.scheduleUpdatingDependenciesOfAllModules();
      activityTracker.activityFinished();
    }

    private synchronized void untrackModule(@NotNull Module module) {
      if (disposed) return;
      VgoStatusTracker tracker = myVgoModules.remove(module);
      if (tracker != null) {
        Disposer.dispose(tracker);
      }
    }

    @Override
    public void dispose() {
      // disableVgoIntegration does not check the disposed flag, so it still runs after this line,
      // while other tracking methods stop at once.
      disposed = true;
      if (ApplicationManager.getApplication().isHeadlessEnvironment() &&
          !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
        disableVgoIntegration();
      }
      else {
        NonUrgentExecutor.getInstance().execute(this::disableVgoIntegration);
      }
    }
  }

  /**
   * Runs when a project opens and starts the integration for it through the project service.
   */
  public static final class VgoIntegrationProjectManagerListener implements StartupActivity {
    @Override
    public void runActivity(@NotNull Project project) {
      getInstance(project).projectOpened();
    }
  }
}
