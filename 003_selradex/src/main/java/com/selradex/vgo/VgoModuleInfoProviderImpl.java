/*
 * Runs `go list -m -json all` for each go.mod or go.work file in a background task and turns the
 * parsed build lists into module descriptions paired with their root directories. getInfos first
 * merges go.mod files into an enclosing go.work file when the SDK supports workspace mode. For
 * each resulting file, createTask builds a command task, which may point at a temporary copy of
 * go.mod, and the loop runs it synchronously. The parsed BuildList comes back through a small list
 * to calculateVgoModules. The collected results, an error or a cancellation are all delivered
 * through one promise returned to the caller.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.selradex.util.GoUtil;
import com.selradex.vgo.GoListOutputParser.BuildList;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoStandaloneModule;
import com.selradex.vgo.project.VgoWorkspace;
import com.selradex.vgo.project.VgoWorkspaceModule;
import com.google.gson.JsonParseException;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.execution.OutputListener;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.execution.wsl.WslPath;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public class VgoModuleInfoProviderImpl implements VgoModuleInfoProvider {
  private static final Logger LOG = Logger.getInstance(VgoModuleInfoProviderImpl.class);

  public VgoModuleInfoProviderImpl() {
  }

  /**
   * Listener whose shouldShowOutput returns true only for a failed run, so output of a successful
   * `go list` is not shown.
   */
  private static class VgoHistoryProcessListener extends GoHistoryProcessListener {
    @Override
    public boolean shouldShowOutput(boolean isFinishedSuccessfully) {
      return !isFinishedSuccessfully; // show only when failed
    }
  }

  /**
   * Returns at once; the promise is completed by the background task, which sets the result after
   * its loop, sets an error in onThrowable and cancels in onCancel.
   */
  @Override
  @NotNull
  public Promise<Collection<@NotNull VgoRootToModule>> getInfos(final @NotNull Collection<@NotNull VirtualFile> goModuleSettingsFiles,
                                                                final @NotNull Module module,
                                                                final @Nullable ProgressIndicatorEx progressIndicator) {
    VgoStatusTracker.LOG.debug("go list: " + goModuleSettingsFiles);

    final AsyncPromise<Collection<@NotNull VgoRootToModule>> promise = new AsyncPromise<Collection<@NotNull VgoRootToModule>>();

    Task.Backgroundable task = new Task.Backgroundable(module.getProject(), GoBundle.message("go.modules.background.task.updating.dependencies.title"),
                                                       true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
      // Holds the task for the file being processed, so onThrowable and onCancel can forward to
      // it; it stays null until the loop creates a task.
      private Task myCurrentTask = null;
      // Starts as an empty set so onFinished can build its refresh list even if run never reached
      // the merge step.
      private Collection<VirtualFile> goModuleSettingsMerged = Set.of();

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        goModuleSettingsMerged = getModuleSettingsMerged();

        indicator.setIndeterminate(false);
        indicator.setText(GoBundle.message("go.modules.background.task.updating.dependencies.text",
                                           goModuleSettingsMerged.size()));

        // Cancelling the caller's indicator cancels this task's indicator, which the next
        // checkCanceled in the loop turns into cancellation.
        if (progressIndicator != null) {
          new ProgressIndicatorListener() {
            @Override
            public void cancelled() {
              indicator.cancel();
            }
          }.installToProgress(progressIndicator);
        }

        int i = 0;
        Collection<VgoRootToModule> vgoModules = new ArrayList<>();
        for (VirtualFile goModuleSettingsFile: goModuleSettingsMerged) {
          indicator.checkCanceled();

          // The module root is the directory holding go.mod or go.work; a deleted or detached file
          // is skipped without adding any entry.
          VirtualFile moduleRoot = goModuleSettingsFile.getParent();
          if (moduleRoot == null || !moduleRoot.isValid()) {
            LOG.debug("Skipped invalid module root " + (moduleRoot != null ? moduleRoot.getPath() : goModuleSettingsFile.getPath()));
            continue;
          }

          // Filled by the task's completion callback; it stays empty when the root became invalid
          // or the JSON could not be parsed.
          List<BuildList> buildListContainer = new SmartList<>();
          myCurrentTask =
            createTask(module, ObjectUtils.tryCast(indicator, ProgressIndicatorEx.class), buildListContainer, moduleRoot,
                       goModuleSettingsFile);

          // With no task to run, the root is still reported, with a null module.
          if (myCurrentTask == null) {
            vgoModules.add(new VgoRootToModule(moduleRoot, null));
          }
          else {
            // The fraction is computed before incrementing: with three files it reads 0/3, 1/3,
            // 2/3, while the text shows "1 of 3", "2 of 3", "3 of 3".
            indicator.setFraction((double) i++ / goModuleSettingsMerged.size());
            indicator.setText2(myCurrentTask.getTitle() + " (" +
                               CodeInsightBundle.message("n.of.m", i, goModuleSettingsMerged.size()) + ")");
            // Runs inside this background thread, so files are handled one after another.
            myCurrentTask.run(new EmptyProgressIndicator());
            // The completion callback runs on the UI thread, and waiting for it ensures
            // buildListContainer is filled before it is read below.
            ApplicationManager.getApplication().invokeAndWait(() -> myCurrentTask.onFinished());

            // Null when the container is empty; calculateVgoModules then falls back to the module
            // name from the settings file.
            BuildList buildList = ContainerUtil.getFirstItem(buildListContainer);
            calculateVgoModules(vgoModules, moduleRoot, goModuleSettingsFile, buildList);
          }
        }

        promise.setResult(vgoModules);
        VgoStatusTracker.LOG.debug("go list result: " + vgoModules);
      }

      @NotNull
      private Collection<VirtualFile> getModuleSettingsMerged() {
        if (!GoSdkService.getInstance(module.getProject()).getSdk(module).supportsWorkspaceMode()) {
          return goModuleSettingsFiles;
        }

        // go.mod files covered by a go.work file are replaced with that workspace file
        return ContainerUtil.map2Set(goModuleSettingsFiles, f -> {
          if (f.getName().equals("go.mod")) {
            return ObjectUtils.notNull(findWorkspaceFile(f), f);
          }
          return f;
        });
      }

      @Override
      public void onFinished() {
        // Refreshes both the merged and the original files, because `go list` may have changed
        // go.mod, go.sum or go.work on disk.
        VfsUtil.markDirtyAndRefresh(true, false, false,
                                    ContainerUtil.union(goModuleSettingsMerged, goModuleSettingsFiles).toArray(VirtualFile.EMPTY_ARRAY));
      }

      @Override
      public void onThrowable(@NotNull Throwable error) {
        if (myCurrentTask != null) {
          myCurrentTask.onThrowable(error);
        }

        promise.setError(error);
      }

      @Override
      public void onCancel() {
        if (myCurrentTask != null) {
          myCurrentTask.onCancel();
        }

        promise.cancel();
      }

      @Override
      public boolean isHeadless() {
        return false;
      }
    };

    // In a headless test environment on the UI thread, the task runs inline so the promise is
    // complete on return; otherwise it is queued.
    if (ApplicationManager.getApplication().isDispatchThread() &&
        ApplicationManager.getApplication().isHeadlessEnvironment() &&
        !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
      task.run(new EmptyProgressIndicator());
    }
    else {
      task.queue();
    }

    return promise;
  }

  @NotNull
  public Function<@Nullable String, @Nullable String> getGoListDirMapper(@NotNull VirtualFile goModuleRoot) {
    // For a module inside a WSL distribution, directory paths printed by `go list` are Linux paths
    // and are mapped to Windows UNC paths; elsewhere they pass through unchanged.
    WSLDistribution wsl = WslPath.getDistributionByWindowsUncPath(goModuleRoot.getPath());
    if (wsl != null) {
      return dir -> {
        if (dir != null) {
          return wsl.getWindowsPath(dir);
        }
        return null;
      };
    }

    return Function.identity();
  }

  @Nullable
  private Task.Backgroundable createTask(final @NotNull Module module,
                                         final @Nullable ProgressIndicatorEx progressIndicator,
                                         final @NotNull Collection<BuildList> buildListContainer,
                                         final @NotNull VirtualFile moduleRoot,
                                         final @NotNull VirtualFile goModuleSettingsFile) {
    String moduleRootPath = moduleRoot.getPath();
    Project project = module.getProject();

    OutputListener listener = new OutputListener();

    @NlsSafe
    String presentableName = "go list -m -json all (" + moduleRoot.getName() + ")";
    GoExecutor executor = GoExecutor.in(project, module).withPresentableName(presentableName).withParameters("list")
      .withWorkDirectory(moduleRootPath).withProcessListener(listener).disablePty().showNotifications(false, false);

    // A go.work file selects workspace mode, which never uses a temporary go.mod copy.
    boolean workspaceMode = goModuleSettingsFile.getName().equals("go.work");
    String tmpModuleRootPath = workspaceMode ? null : copyGoModFile(module, moduleRoot);

    if (tmpModuleRootPath != null) {
      // With a temporary copy, `-modfile` makes `go list` read and update the copy while the work
      // directory stays the real module root.
      executor.withParameters(GoCommandLineParameter.map(GoCommandLineParameter.path(tmpModuleRootPath + "/go.mod"),
                                                         modFile -> "-modfile=" + modFile));
    }

    // Arguments are added in a fixed order: list, optional -modfile, -m, -json, the -mod flag,
    // then "all".
    executor.withParameters("-m", "-json").withParameters(calcModParameterValue(project, module, workspaceMode)).withParameters("all");

    VgoHistoryProcessListener historyProcessListener = new VgoHistoryProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Replaces every occurrence of the temporary directory path in the output with the real
        // module root path.
        if (tmpModuleRootPath != null) {
          // show the real module root instead of the temporary copy
          event = new ProcessEvent(event.getProcessHandler(), event.getText().replace(tmpModuleRootPath, moduleRootPath));
          super.onTextAvailable(event, outputType);
        } else {
          super.onTextAvailable(event, outputType);
        }
      }
    };

    Function<String, String> goListDirMapper = getGoListDirMapper(moduleRoot);
    GoListOutputParser parser = new GoListOutputParser(goListDirMapper);

    // The callback parses stdout whatever the exit status; in headless mode a failed run is also
    // logged as a warning with its stdout.
    return executor.createTask(true, true, historyProcessListener, commandKey(moduleRoot), progressIndicator, result -> {
      if (ApplicationManager.getApplication().isHeadlessEnvironment() && result.status != GoExecutor.ExecutionResult.Status.SUCCEEDED) {
        LOG.warn("Couldn't run go list: " + result.message + "; output: " + listener.getOutput().getStdout());
      }
      try {
        if (!moduleRoot.isValid()) {
          LOG.debug("Skipped invalid module root " + moduleRoot.getPath());
          return;
        }
        BuildList buildList = parser.readDependencies(listener.getOutput().getStdout());
        buildListContainer.add(buildList);
      }
      catch (JsonParseException e) {
        LOG.debug("Failed to parse `go list` output: " + e.getMessage());
      }
      finally {
        // The temporary copy is deleted in finally, so it is removed after a successful parse, an
        // invalid root or a parse error alike.
        if (tmpModuleRootPath != null) {
          FileUtil.asyncDelete(new File(tmpModuleRootPath));
        }
      }
    });
  }

  private static void calculateVgoModules(final @NotNull Collection<@NotNull VgoRootToModule> vgoModules,
                                          final @NotNull VirtualFile moduleRoot,
                                          final @NotNull VirtualFile goModuleSettingsFile,
                                          final @Nullable BuildList buildList) {
    // A go.work file yields one entry per main module; a go.mod file yields at most one entry.
    boolean workspaceMode = goModuleSettingsFile.getName().equals("go.work");

    VgoModule vgoModule = null;
    // Every workspace module shares one VgoWorkspace built from the same build list; main modules
    // whose root is null are skipped.
    if (workspaceMode && buildList != null) {
      VgoWorkspace workspace = new VgoWorkspace(buildList, goModuleSettingsFile);
      for (VgoDependency mainModule : buildList.getMainModules()) {
        VirtualFile mainModuleRoot = mainModule.getRoot();
        if (mainModuleRoot != null) {
          vgoModule = new VgoWorkspaceModule(mainModuleRoot, mainModule.getImportPath(), mainModule.getGoVersion(), workspace);
          vgoModules.add(new VgoRootToModule(mainModuleRoot, vgoModule));
        }
      }
    }
    else if (buildList != null && buildList.getMainModules().size() == 1) {
      VgoDependency mainModule = ContainerUtil.getOnlyItem(buildList.getMainModules());
      vgoModule = new VgoStandaloneModule(moduleRoot, mainModule.getImportPath(), mainModule.getGoVersion(), buildList.getDependencies());
      vgoModules.add(new VgoRootToModule(moduleRoot, vgoModule));
    }
    else {
      // Fallback when parsing failed or the main-module count was not one: if a module name can be
      // read from the file, the module is created without dependencies.
      String moduleName = GoUtil.getModuleName(goModuleSettingsFile);
      if (moduleName != null) {
        vgoModule = new VgoStandaloneModule(moduleRoot, moduleName);
        vgoModules.add(new VgoRootToModule(moduleRoot, vgoModule));
        LOG.debug("Module " + moduleName + " was created with unknown set of dependencies");
      }
    }

    // vgoModule is null only when no branch added an entry.
    if (vgoModule == null) {
      LOG.debug("No modules were extracted from `go list` output");
    }
  }

  private static String copyGoModFile(final @NotNull Module module, final @NotNull VirtualFile moduleRoot) {
    // Copying requires both the registry flag and SDK support for a temporary go.mod; otherwise
    // null is returned and `go list` works on the project's own files.
    if (Registry.is("go.modules.run.go.list.on.file.copy") &&
        GoSdkService.getInstance(module.getProject()).getSdk(module).supportsTempGoModFile()) {

      File moduleIoRoot = VfsUtilCore.virtualToIoFile(moduleRoot);
      try {
        // The temporary directory's name begins with the module root's name, and its path replaces
        // the module root in the -modfile argument.
        File tmpModuleRoot = FileUtil.createTempDirectory(moduleRoot.getName(), "goland");
        FileUtil.copy(new File(moduleIoRoot, "go.mod"), new File(tmpModuleRoot, "go.mod"));

        // go.sum is optional: if it is missing, nothing is copied, and a failed copy is only
        // logged while the go.mod copy is still used.
        try {
          File goSum = new File(moduleIoRoot, "go.sum");
          if (goSum.exists()) {
            FileUtil.copy(goSum, new File(tmpModuleRoot, "go.sum"));
          }
        }
        catch (IOException e) {
          LOG.debug("Couldn't copy go.sum file", e);
        }

        return tmpModuleRoot.getAbsolutePath();
      }
      catch (IOException e) {
        // If go.mod cannot be copied, null is returned and the real go.mod is used.
        LOG.info("Couldn't copy go.mod file", e);
      }
    }

    return null;
  }

  @Nullable
  public static VirtualFile findWorkspaceFile(@NotNull VirtualFile file) {
    // Searches from the file's directory upward to the filesystem root and returns the nearest
    // go.work, or null if no ancestor has one.
    VirtualFile parent = file.isDirectory() ? file : file.getParent();
    while (parent != null) {
      VirtualFile goWork = parent.findChild("go.work");
      if (goWork != null) {
        return goWork;
      }
      parent = parent.getParent();
    }
    return null;
  }

  @NotNull
  private static String calcModParameterValue(@NotNull Project project, @NotNull Module module, boolean workspaceMode) {
    // Workspace runs use -mod=readonly; other runs use -mod=mod when the SDK supports vendored
    // modules by default, else an empty -mod= value.
    if (workspaceMode) {
      return "-mod=readonly";
    }
    if (GoSdkService.getInstance(project).getSdk(module).supportsModulesWithVendorByDefault()) {
      return "-mod=mod";
    }
    else {
      return "-mod=";
    }
  }

  @NotNull
  private static String commandKey(@NotNull VirtualFile moduleRoot) {
    // The key is unique per module root path, so commands for different roots get separate keys.
    return "vgo.command.executor.key." + moduleRoot.getPath();
  }

}
