/*
 * Keeps a module's Go module dependency data current by noticing changes to go.mod and go.work
 * files and to the module cache, then collecting fresh module info and handing it to
 * VgoModulesRegistry. A registry key picks one of two triggers: a legacy change detector that
 * feeds a one-second merging queue, or the external-system project tracker, which watches settings
 * files and calls reloadProject. Both end in updateDependenciesOfModules, which resolves the
 * files, asks VgoModuleInfoProvider for infos and blocks until a status is known.
 * VgoUpdateProgressManager keeps one progress indicator per task key and publishes start and
 * finish events that the project tracker listens to. A separate listener reacts to module cache
 * edits and can be paused around explicit cache updates.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.mod.VgoFileType;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService;
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService.ActivityTracker;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectAware;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectId;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectListener;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectReloadContext;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectTracker;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemRefreshStatus;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.util.AbstractCrcCalculator;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.NioFiles;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.Alarm;
import com.intellij.util.PathUtil;
import com.intellij.util.concurrency.NonUrgentExecutor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DumbModeAccessType;
import com.intellij.util.indexing.UnindexedFilesScannerExecutor;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Parent disposable of the queues, listeners and progress manager built in the constructor, so
 * disposing the tracker tears all of them down through Disposer.
 */
public class VgoStatusTracker implements Disposable {
  /**
   * Debug output traces every scheduling request and every module cache change that is detected.
   */
  public static final Logger LOG = Logger.getInstance("#com.selradex.vgo.go-modules-status");

  private final Module myModule;
  /**
   * Merges queued Update objects that share a task key, so only the latest request for a given set
   * of files runs.
   */
  private final MergingUpdateQueue myUpdateDependenciesQueue;
  private final VgoUpdateProgressManager myUpdateProgressManager;
  private final ModuleCacheUpdatesListener myModuleCacheUpdatesListener;

  /**
   * Set only when the legacy scheduler key is off; the legacy branches never read it.
   */
  private VgoModulesAware myVgoModulesAware = null;

  /**
   * Task key for whole-module updates; it can't collide with getTaskKey output, which is always a
   * bracketed list.
   */
  private static final String ALL_MODULES_UPDATE_DEPENDENCIES_TASK = "go.vgo.all.modules.status.task";
  /**
   * Shared by VgoModulesAware's project id and GoModFileCrcCalculator.isApplicable, which ties the
   * CRC calculator to this tracker's settings files.
   */
  private static final ProjectSystemId VGO_MODULES_SYSTEM_ID = new ProjectSystemId("GO MODULES");
  
  public VgoStatusTracker(@NotNull Module module, @NotNull Disposable parentDisposable) {
    // Registered first, so the queue, listeners and progress manager created below with this as
    // parent die with the parent disposable.
    Disposer.register(parentDisposable, this);
    this.myModule = module;
    // A 1000 ms window on a pooled thread; with restartTimerOnAdd each new request pushes the run
    // back another second, so a burst of edits gives a single update after a quiet second.
    myUpdateDependenciesQueue = new MergingUpdateQueue("Collect Go modules dependencies",
                                                       1000, true, null, this, null, Alarm.ThreadToUse.POOLED_THREAD).
      setRestartTimerOnAdd(true);
    // In headless runs that keep tasks synchronous, pass-through runs each update at once, just as
    // executeOnPooledThread runs inline in the same case.
    if (ApplicationManager.getApplication().isHeadlessEnvironment() &&
        !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
      myUpdateDependenciesQueue.setPassThrough(true);
    }
    myUpdateProgressManager = new VgoUpdateProgressManager(myModule, this);
    // Legacy mode: the detector listens to PSI changes to save edited go.mod documents, and to VFS
    // events to schedule updates.
    if (Registry.is("go.modules.enable.legacy.go.list.scheduler")) {
      VgoChangeDetector changeDetector = new VgoChangeDetector();
      PsiManager.getInstance(module.getProject()).addPsiTreeChangeListener(changeDetector, this);
      VirtualFileManager.getInstance().addAsyncFileListener(changeDetector, this);
    }
    else {
      // Otherwise the project tracker watches the files from getSettingsFiles and calls
      // reloadProject; activate turns that watching on for this id.
      ExternalSystemProjectTracker projectTracker = ExternalSystemProjectTracker.getInstance(this.myModule.getProject());
      myVgoModulesAware = new VgoModulesAware();
      projectTracker.register(myVgoModulesAware, this);
      projectTracker.activate(myVgoModulesAware.getProjectId());
    }
    // Installed in both modes, because module cache changes are found by path, not through
    // settings files.
    myModuleCacheUpdatesListener = new ModuleCacheUpdatesListener();
    VirtualFileManager.getInstance().addAsyncFileListener(myModuleCacheUpdatesListener, this);
  }

  /**
   * Schedules background task that updates dependencies of all go.mod files in the project.
   *
   * @see #scheduleUpdatingDependencies(Collection) Updates only specific go.mods
   */
  public void scheduleUpdatingDependenciesOfAllModules() {
    LOG.debug("Schedule dependencies update: all");

    if (Registry.is("go.modules.enable.legacy.go.list.scheduler")) {
      // The constant key makes repeated whole-module requests merge in the queue and cancel each
      // other's indicators.
      scheduleUpdatingDependencies(ALL_MODULES_UPDATE_DEPENDENCIES_TASK, (indicator) ->
        updateDependenciesOfModules(
          nonBlockingReadAction(this::findAllGoModuleSettingsFiles),
          (vgoModules) -> VgoModulesRegistry.getInstance(myModule.getProject()).updateAllModules(myModule, vgoModules),
          indicator
        ));
    }
    else {
      // Brackets only the scheduling for project startup diagnostics; the refresh itself is not
      // awaited here.
      ActivityTracker activityTracker = ProjectInitializationDiagnosticService.registerTracker(myModule.getProject(),
                                                                                               "VgoStatusTracker.scheduleUpdatingDependenciesOfAllModules(boolean)");

      ExternalSystemProjectTracker projectTracker = ExternalSystemProjectTracker.getInstance(myModule.getProject());
      // markDirty forces a reload even when settings file CRCs are unchanged;
      // scheduleProjectRefresh then makes the tracker call reloadProject.
      projectTracker.markDirty(myVgoModulesAware.getProjectId());
      projectTracker.scheduleProjectRefresh();

      activityTracker.activityFinished();
    }
  }

  /**
   * Schedules background task that updates dependencies of specified go.mod files in the project.
   * If the task for the same go.mod files is already scheduled, then it cancels that task and schedules a new one.
   *
   * @param goModuleSettingsFiles go.mod settings files corresponding to the modules in the project
   * @see #scheduleUpdatingDependenciesOfAllModules() Updates statuses of all modules in the project
   */
  public void scheduleUpdatingDependencies(@NotNull Collection<VirtualFile> goModuleSettingsFiles) {
    LOG.debug("Schedule dependencies update: " + goModuleSettingsFiles);

    // Paths go through getTaskKey, so the same files in any order share one key and replace each
    // other's pending updates.
    List<String> filePaths = ContainerUtil.map(goModuleSettingsFiles, (file) -> file.getPath());
    scheduleUpdatingDependencies(getTaskKey(filePaths), (indicator) ->
      updateDependenciesOfModules(
        Promises.resolvedPromise(goModuleSettingsFiles),
        (vgoModules) -> VgoModulesRegistry.getInstance(myModule.getProject()).updateModules(myModule, vgoModules),
        indicator
      ));
  }

  /**
   * Shared by both public schedulers; indicator bookkeeping starts now, while the actual work
   * waits for the merging queue.
   */
  private void scheduleUpdatingDependencies(@NotNull String taskKey, @NotNull MyUpdater updater) {
    // Started before queueing, so an earlier request with the same key is cancelled and listeners
    // see the start even during the queue delay.
    ProgressIndicatorEx indicator = myUpdateProgressManager.startUpdate(taskKey);
    myUpdateDependenciesQueue.queue(new Update(taskKey) {
      @Override
      public void run() {
        // The indicator is canceled when a newer request with the same key has replaced it, so a
        // superseded update skips the work.
        ExternalSystemRefreshStatus status = (myModule.isDisposed() || indicator.isCanceled()) ?
          ExternalSystemRefreshStatus.CANCEL : updater.apply(indicator);
        myUpdateProgressManager.finishUpdate(taskKey, indicator, status);
      }

      @Override
      public void setRejected() {
        // Runs when the queue discards this update instead of running it, so the key's entry is
        // still closed with a CANCEL status.
        myUpdateProgressManager.finishUpdate(taskKey, indicator, ExternalSystemRefreshStatus.CANCEL);
      }
    });
  }

  /**
   * Resolves the files, collects module infos for them and passes the infos to
   * updateModulesInRegistry, returning SUCCESS, CANCEL or FAILURE for the progress manager.
   */
  private @NotNull ExternalSystemRefreshStatus updateDependenciesOfModules(
    @NotNull Promise<Collection<VirtualFile>> goModuleSettingsFiles,
    @NotNull Consumer<Collection<VgoRootToModule>> updateModulesInRegistry,
    @NotNull ProgressIndicatorEx indicator) {
    Project project = myModule.getProject();
    if (myModule.isDisposed() || (project.isDisposed())) return ExternalSystemRefreshStatus.CANCEL;
    // Carries the status out of the lambda, which may be run by the indexing executor instead of
    // directly.
    Ref<ExternalSystemRefreshStatus> status = new Ref<>();
    Runnable updater = () -> {
      // Bridges the promise callbacks to a blocking wait, so this method can return a plain
      // status.
      CompletableFuture<ExternalSystemRefreshStatus> result = new CompletableFuture<>();
      goModuleSettingsFiles.thenAsync((files) -> {
        return VgoModuleInfoProvider.getInstance().getInfos(files, myModule, indicator);
      }).onSuccess((vgoModules) -> {
        // The registry is updated under a read action, and only while project and module are
        // alive; otherwise the run counts as cancelled.
        ReadAction.run(() -> {
          if (!project.isDisposed() && !myModule.isDisposed()) {
            updateModulesInRegistry.accept(vgoModules);
            result.complete(ExternalSystemRefreshStatus.SUCCESS);
          }
          else {
            result.complete(ExternalSystemRefreshStatus.CANCEL);
          }
        });
      }).onError((error) -> {
        // Cancellation ends quietly as CANCEL; any other error is logged and reported as FAILURE.
        if (error instanceof ProcessCanceledException || error instanceof CancellationException) {
          result.complete(ExternalSystemRefreshStatus.CANCEL);
        }
        else {
          LOG.error("Couldn't collect vgo modules info", error);
          result.complete(ExternalSystemRefreshStatus.FAILURE);
        }
      });

      try {
        // Blocks with no timeout until one of the promise callbacks completes the future.
        status.set(result.get());
      }
      catch (ExecutionException e) {
        LOG.error("Failed to update Go Module dependencies", e);
        status.set(ExternalSystemRefreshStatus.FAILURE);
      }
      catch (InterruptedException e) {
        status.set(ExternalSystemRefreshStatus.CANCEL);
      }
    };

    // When the registry was restored from entities the updater runs directly; otherwise it runs
    // while scanning and indexing are suspended, under a titled background task.
    if (VgoModulesRegistry.getInstance(myModule.getProject()).isRestoredFromEntities()) {
      updater.run();
    }
    else {
      UnindexedFilesScannerExecutor.getInstance(project).suspendScanningAndIndexingThenRun(
        GoBundle.message("go.modules.background.task.updating.dependencies.title"), updater);
    }

    // Returns whatever status the updater recorded in the Ref.
    return status.get();
  }

  /**
   * Lists go.mod files in the module content scope, plus go.work files when supported, and leaves
   * out vendored files. Dumb mode is ignored with RELIABLE_DATA_ONLY so the filename index can be
   * queried during indexing, and checkCanceled per file lets a cancelled read action stop early.
   */
  private @NotNull List<VirtualFile> findAllGoModuleSettingsFiles() {
    return DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(() -> StreamEx
      .of(FilenameIndex.getVirtualFilesByName("go.mod", myModule.getModuleContentScope()))
      .append(getEnabledGoWorkFiles())
      .filter(f -> {
        ProgressManager.checkCanceled();
        return f != null && !GoVendoringUtil.isVendoredFile(f, myModule);
      })
      .toList()
    );
  }

  private @NotNull Collection<VirtualFile> getEnabledGoWorkFiles() {
    // go.work files count only when the module's SDK supports workspace mode; otherwise none are
    // added.
    boolean isWorkspaceSupported = GoSdkService.getInstance(myModule.getProject()).getSdk(myModule).supportsWorkspaceMode();
    return isWorkspaceSupported
           ? FilenameIndex.getVirtualFilesByName("go.work", myModule.getModuleContentScope())
           : List.of();
  }

  private static @NotNull String getTaskKey(@NotNull Collection<String> paths) {
    // TreeSet sorts and drops duplicates: paths b/go.mod, a/go.mod, a/go.mod give the key
    // "[a/go.mod, b/go.mod]"; an empty collection gives "[]".
    return new TreeSet<>(paths).toString();
  }

  /**
   * Off the EDT the computation runs as a non-blocking read action on NonUrgentExecutor, and
   * expireWith(this) stops it once the tracker is disposed.
   */
  private @NotNull <T> Promise<T> nonBlockingReadAction(@NotNull Computable<T> action) {
    // On the EDT the action is computed synchronously, which is only allowed in headless mode.
    if (ApplicationManager.getApplication().isDispatchThread()) {
      LOG.assertTrue(ApplicationManager.getApplication().isHeadlessEnvironment(),
                     "Long blocking processes are prohibited on EDT in non-headless mode");
      return Promises.resolvedPromise(action.compute());
    }

    return ReadAction.nonBlocking(action::compute)
      .expireWith(this)
      .submit(NonUrgentExecutor.getInstance());
  }

  @Override
  public void dispose() {
  }

  /**
   * Connects this module to the external-system project tracker; the id is built from the module
   * file path, so each module is tracked on its own.
   */
  private class VgoModulesAware implements ExternalSystemProjectAware {
    private final ExternalSystemProjectId myModuleId;

    private VgoModulesAware() {
      myModuleId = new ExternalSystemProjectId(VgoStatusTracker.VGO_MODULES_SYSTEM_ID, myModule.getModuleFilePath());
    }

    @Override
    public @NotNull ExternalSystemProjectId getProjectId() {
      return myModuleId;
    }

    @Override
    public @NotNull Set<String> getSettingsFiles() {
      try {
        // Waits at most 10 seconds for the file list; a timeout or failure yields an empty set,
        // and notNullize covers a null result.
        Set<String> result = ReadAction.nonBlocking(VgoStatusTracker.this::findAllGoModuleSettingsFiles).expireWith(VgoStatusTracker.this)
          .submit(NonUrgentExecutor.getInstance())
          .then(files -> ContainerUtil.map2Set(files, file -> file.getPath()))
          .blockingGet(10, TimeUnit.SECONDS);
        return ContainerUtil.notNullize(result);
      }
      catch (TimeoutException | ExecutionException e) {
        return Collections.emptySet();
      }
    }

    @Override
    public void subscribe(@NotNull ExternalSystemProjectListener listener, @NotNull Disposable parentDisposable) {
      // The tracker's listener receives start and finish through the progress manager's message
      // bus events.
      VgoStatusTracker.this.myUpdateProgressManager.subscribe(listener, parentDisposable);
    }

    @Override
    public void reloadProject(@NotNull ExternalSystemProjectReloadContext context) {
      var activityTracker = ProjectInitializationDiagnosticService.registerTracker(VgoStatusTracker.this.myModule.getProject(),
                                                                                   "VgoStatusTracker.VgoModulesAware.reloadProject");

      // Unsaved editor content is written to disk on the EDT before any files are collected.
      ApplicationManager.getApplication().invokeAndWait(FileDocumentManager.getInstance()::saveAllDocuments);

      var files = context.getSettingsFilesContext();
      Set<String> updatedFiles = files.getUpdated();
      // A partial update is used only when every change is known, nothing was created or deleted
      // and no go.work changed. For example, an edit to a/go.mod alone updates just that module
      // under key "[a/go.mod]"; anything else reloads every module.
      if (!context.getHasUndefinedModifications() &&
          files.getDeleted().isEmpty() &&
          files.getCreated().isEmpty() &&
          !ContainerUtil.exists(updatedFiles, (file) -> file.endsWith("go.work"))) {
        executeUpdate(getTaskKey(updatedFiles), (indicator) ->
          updateDependenciesOfModules(
            nonBlockingReadAction(() -> VgoStatusTracker.this.findGoModuleSettingsFiles(updatedFiles)),
            (vgoModules) -> VgoModulesRegistry.getInstance(myModule.getProject()).updateModules(myModule, vgoModules),
            indicator
          ));
        activityTracker.activityFinished();
        return;
      }

      // Full reload under the shared key, replacing the registry contents through
      // updateAllModules.
      executeUpdate(ALL_MODULES_UPDATE_DEPENDENCIES_TASK, (indicator) ->
        updateDependenciesOfModules(
          nonBlockingReadAction(() -> VgoStatusTracker.this.findAllGoModuleSettingsFiles()),
          (vgoModules) -> VgoModulesRegistry.getInstance(myModule.getProject()).updateAllModules(myModule, vgoModules),
          indicator
        ));
      activityTracker.activityFinished();
    }
  }

  /**
   * Same indicator bookkeeping as the queued path, but without merging: the work starts on a
   * pooled thread right away, and the diagnostic activity ends only when the update finishes.
   */
  private void executeUpdate(@NotNull String taskKey, @NotNull VgoStatusTracker.MyUpdater updater) {
    ProgressIndicatorEx indicator = myUpdateProgressManager.startUpdate(taskKey);
    ActivityTracker activityTracker = ProjectInitializationDiagnosticService.registerTracker(myModule.getProject(),
                                                                                             "VgoStatusTracker.VgoModulesAware.executeUpdate");
    executeOnPooledThread(() -> {
      ExternalSystemRefreshStatus status = (myModule.isDisposed() || indicator.isCanceled()) ?
                                           ExternalSystemRefreshStatus.CANCEL : updater.apply(indicator);
      myUpdateProgressManager.finishUpdate(taskKey, indicator, status);
      activityTracker.activityFinished();
    });
  }

  /**
   * Runs inline in headless mode with synchronous tasks, so tests see the result at once;
   * otherwise runs on a pooled thread.
   */
  private static void executeOnPooledThread(@NotNull Runnable runnable) {
    if (ApplicationManager.getApplication().isHeadlessEnvironment() &&
        !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()) {
      runnable.run();
    }
    else {
      ApplicationManager.getApplication().executeOnPooledThread(runnable);
    }

  }

  private @NotNull List<VirtualFile> findGoModuleSettingsFiles(@NotNull Collection<String> paths) {
    List<VirtualFile> files = ContainerUtil.mapNotNull(paths, (path) -> VfsUtil.findFile(Path.of(path), false));
    // If any path fails to resolve, the sizes differ and every settings file is listed instead:
    // two paths with one deleted give one file, so the full scan runs.
    return files.size() == paths.size() ? files : findAllGoModuleSettingsFiles();
  }

  /**
   * Legacy trigger: saves edited go.mod documents, then turns the resulting VFS events into update
   * requests.
   */
  private class VgoChangeDetector extends PsiTreeChangeAdapter implements AsyncFileListener {
    private final ModuleRootManager myModuleRootManager;
    private final FileDocumentManager myFileDocumentManager;
    private final MergingUpdateQueue mySaveDocumentQueue;

    VgoChangeDetector() {
      myModuleRootManager = ModuleRootManager.getInstance(myModule);
      myFileDocumentManager = FileDocumentManager.getInstance();
      // Saves run on the EDT after 2000 ms without further edits, since each new request restarts
      // the timer.
      mySaveDocumentQueue = new MergingUpdateQueue(
        "Save files to disk", 2000, true, null, VgoStatusTracker.this, null, Alarm.ThreadToUse.SWING_THREAD
      )
        .setRestartTimerOnAdd(true);
    }

    @Override
    public void childAdded(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    @Override
    public void childRemoved(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    @Override
    public void childReplaced(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    @Override
    public void childMoved(@NotNull PsiTreeChangeEvent event) {
      handlePsiEvent(event.getFile());
    }

    /**
     * Only real go.mod PSI files of this module that have a document and parse without errors are
     * saved; the update is keyed by path, so repeated edits to one file give one save. That save
     * is a VFS content change, which prepareChange then picks up.
     */
    private void handlePsiEvent(PsiFile element) {
      if (!(element instanceof VgoFile)) return;
      VirtualFile file = element.getVirtualFile();
      if (file == null || file instanceof LightVirtualFile) return;
      Document document = myFileDocumentManager.getDocument(file);
      if (document == null || !isFromMyModule(file) || PsiTreeUtil.hasErrorElements(element)) return;
      mySaveDocumentQueue.queue(Update.create(file.getPath(), () -> myFileDocumentManager.saveDocument(document)));
    }

    @Nullable
    @Override
    public ChangeApplier prepareChange(@NotNull List<? extends @NotNull VFileEvent> events) {
      // Returning null means these events need no follow-up.
      if (myModule.isDisposed()) return null;

      // Creating, deleting, moving or copying anything in module content may change which go.mod
      // files exist, so every module is updated.
      if (ContainerUtil.or(events, event -> affectsMyModule(event))) {
        return new ChangeApplier() {
          @Override
          public void afterVfsChange() {
            if (myModule.isDisposed()) return;
            scheduleUpdatingDependenciesOfAllModules();
          }
        };
      }

      // Otherwise only go.mod files of this module whose content changed are collected and
      // updated.
      Set<VirtualFile> modifiedGoModFiles = ContainerUtil.map2SetNotNull(events, event -> {
        ProgressManager.checkCanceled();
        return isGoModContentChange(event) ? event.getFile() : null;
      });
      if (!modifiedGoModFiles.isEmpty()) {
        return new ChangeApplier() {
          @Override
          public void afterVfsChange() {
            if (myModule.isDisposed()) return;
            scheduleUpdatingDependencies(modifiedGoModFiles);
          }
        };
      }

      return null;
    }

    private boolean affectsMyModule(@NotNull VFileEvent event) {
      // Parent directories are checked because a create or copy event names the target directory,
      // and a deleted file is judged by where it was.
      return event instanceof VFileDeleteEvent && isFromMyModule(((VFileDeleteEvent)event).getFile().getParent()) ||
             event instanceof VFileMoveEvent &&
             (isFromMyModule(((VFileMoveEvent)event).getOldParent()) || isFromMyModule(((VFileMoveEvent)event).getNewParent())) ||
             event instanceof VFileCopyEvent && isFromMyModule(((VFileCopyEvent)event).getNewParent()) ||
             event instanceof VFileCreateEvent && isFromMyModule(((VFileCreateEvent)event).getParent());
    }

    private boolean isFromMyModule(@Nullable VirtualFile virtualFile) {
      // A null file, such as a root with no parent, counts as outside the module.
      return virtualFile != null && myModuleRootManager.getFileIndex().isInContent(virtualFile);
    }

    private boolean isGoModContentChange(@NotNull VFileEvent event) {
      VirtualFile file = event.getFile();
      return event instanceof VFileContentChangeEvent &&
             VgoUtil.isGoModFile(file) &&
             isFromMyModule(file);
    }
  }

  /**
   * Ensures at most one live indicator per task key and announces refresh start and finish on the
   * project message bus.
   */
  private static class VgoUpdateProgressManager implements Disposable {
    private final Module myModule;
    private final ConcurrentMap<String, ProgressIndicatorEx> myProgressIndicators;

    /**
     * BroadcastDirection.NONE keeps these events on the project bus that publishes them.
     */
    private static final Topic<VgoModuleUpdateProgressListener> UPDATE_PROGRESS_TOPIC =
      new Topic<>(VgoModuleUpdateProgressListener.class, Topic.BroadcastDirection.NONE);

    private VgoUpdateProgressManager(@NotNull Module module, @NotNull Disposable parentDisposable) {
      myProgressIndicators = new ConcurrentHashMap<>();
      Disposer.register(parentDisposable, this);
      myModule = module;
    }

    @NotNull
    ProgressIndicatorEx startUpdate(@NotNull String taskKey) {
      // After disposal an untracked indicator is returned; finishUpdate ignores it since it
      // returns early in the same case.
      if (myModule.isDisposed() || myModule.getProject().isDisposed()) return new ProgressIndicatorBase();
      // compute makes the swap atomic per key: the old run is cancelled and its CANCEL published
      // before the new beforeRefresh, so listeners always see a finish for each start.
      return myProgressIndicators.compute(taskKey, (key, alreadyRunProcess) -> {
        if (alreadyRunProcess != null) {
          alreadyRunProcess.cancel();
          myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC)
            .afterRefresh(myModule, ExternalSystemRefreshStatus.CANCEL);
        }
        myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC).beforeRefresh(myModule);
        return new ProgressIndicatorBase();
      });
    }

    void finishUpdate(@NotNull String taskKey, @NotNull ProgressIndicatorEx indicator, @NotNull ExternalSystemRefreshStatus status) {
      if (myModule.isDisposed() || myModule.getProject().isDisposed()) return;
      // Only the indicator still mapped to the key closes the entry; a replaced one already had
      // its CANCEL published in startUpdate and is ignored. Returning null removes the mapping.
      myProgressIndicators.compute(taskKey, (key, existingIndicator) -> {
        if (existingIndicator == indicator) {
          if (status != ExternalSystemRefreshStatus.CANCEL) {
            myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC).afterRefresh(myModule, status);
          }
          else if (!indicator.isCanceled()) {
            indicator.cancel();
            myModule.getProject().getMessageBus().syncPublisher(UPDATE_PROGRESS_TOPIC)
              .afterRefresh(myModule, ExternalSystemRefreshStatus.CANCEL);
          }
          return null;
        }
        return existingIndicator;
      });
    }

    void subscribe(@NotNull ExternalSystemProjectListener listener, @NotNull Disposable parentDisposable) {
      MessageBus messageBus = myModule.getProject().getMessageBus();
      messageBus.connect(parentDisposable).subscribe(UPDATE_PROGRESS_TOPIC, new VgoModuleUpdateProgressListener() {
        @Override
        public void beforeRefresh(@NotNull Module module) {
          // The topic is project-wide, so events for other modules are filtered out.
          if (module == myModule) {
            listener.onProjectReloadStart();
          }
        }

        @Override
        public void afterRefresh(@NotNull Module module, @NotNull ExternalSystemRefreshStatus status) {
          if (module == myModule) {
            listener.onProjectReloadFinish(status);
          }
        }
      });

      messageBus.connect(parentDisposable).subscribe(DumbService.DUMB_MODE, new DumbService.DumbModeListener() {
        @Override
        public void exitDumbMode() {
          // After indexing the filename index may give a different file list, so the tracker is
          // told to call getSettingsFiles again.
          listener.onSettingsFilesListChange();
        }
      });
    }

    @Override
    public void dispose() {
      // Cancelling every indicator makes pending updates see isCanceled and skip their work.
      myProgressIndicators.values().forEach(ProgressIndicator::cancel);
      myProgressIndicators.clear();
    }

    private interface VgoModuleUpdateProgressListener {
      void beforeRefresh(@NotNull Module module);

      void afterRefresh(@NotNull Module module, @NotNull ExternalSystemRefreshStatus status);
    }
  }

  /**
   * One update step: takes the indicator it must honour and returns the final refresh status.
   */
  private interface MyUpdater extends Function<@NotNull ProgressIndicatorEx, @NotNull ExternalSystemRefreshStatus> {
  }

  /**
   * Computes go.mod checksums for the project tracker: whitespace and comments don't count, so
   * reformatting doesn't mark the file dirty, but a "// indirect" marker does, since it changes
   * what the line declares.
   */
  public static class GoModFileCrcCalculator extends AbstractCrcCalculator {
    private static final String INDIRECT_COMMENT = "// indirect";

    @Override
    public boolean isApplicable(@NotNull ProjectSystemId systemId, @NotNull VirtualFile file) {
      return VGO_MODULES_SYSTEM_ID.equals(systemId) && FileTypeRegistry.getInstance().isFileOfType(file, VgoFileType.INSTANCE);
    }

    @Override
    public boolean isIgnoredToken(@NotNull IElementType tokenType, @NotNull CharSequence tokenText, @NotNull ParserDefinition parserDefinition) {
      TokenSet whitespaceTokens = parserDefinition.getWhitespaceTokens();
      TokenSet commentTokens = parserDefinition.getCommentTokens();

      // Include "// indirect" comments but ignore all other kinds of comments
      return whitespaceTokens.contains(tokenType) || (commentTokens.contains(tokenType) && !INDIRECT_COMMENT.contentEquals(tokenText));
    }
  }

  private class ModuleCacheUpdatesListener implements AsyncFileListener {
    /**
     * Set by startExplicitModuleCacheUpdate and cleared by finishExplicitModuleCacheUpdate; while
     * set, cache events are ignored.
     */
    private final AtomicBoolean myPaused = new AtomicBoolean(false);

    @Override
    public @Nullable ChangeApplier prepareChange(@NotNull List<? extends @NotNull VFileEvent> events) {
      if (myPaused.get()) {
        LOG.debug("Module cache updates listener is paused");
        return null;
      }

      // Without a dependency root path there is nothing to watch.
      String moduleCacheRootPath = PathUtil.toSystemIndependentName(VgoUtil.getDependenciesRootPath(myModule.getProject(), myModule));
      if (moduleCacheRootPath == null) return null;
      Path moduleCacheRoot = NioFiles.toPath(moduleCacheRootPath);
      Path cacheSubDirectory = moduleCacheRoot != null ? moduleCacheRoot.resolve("cache") : null;
      if (cacheSubDirectory == null) return null;

      // Only events under the root but outside its "cache" subdirectory trigger an update:
      // root/example/x counts, while root/cache/download/x is ignored.
      if (!ContainerUtil.exists(events, event -> {
        ProgressManager.checkCanceled();
        Path path = NioFiles.toPath(event.getPath());
        return path != null &&
               path.startsWith(moduleCacheRoot) &&
               !path.startsWith(cacheSubDirectory);
      })) {
        return null;
      }

      LOG.debug("Module cache update detected: " + events);
      return new ChangeApplier() {
        @Override
        public void afterVfsChange() {
          if (myModule.isDisposed()) return;
          // Any module cache change leads to a full update, since the changed paths aren't mapped
          // to specific go.mod files.
          scheduleUpdatingDependenciesOfAllModules();
        }
      };
    }
  }

  /**
   * Allows pausing/resuming {@link ModuleCacheUpdatesListener#prepareChange(List)}.
   */
  public static void startExplicitModuleCacheUpdate(@Nullable Module module) {
    // A null module, or one without a tracker, makes this a no-op.
    VgoStatusTracker tracker = module != null ? VgoIntegrationManager.getInstance(module.getProject()).getTracker(module) : null;
    if (tracker != null) {
      tracker.myModuleCacheUpdatesListener.myPaused.set(true);
    }
  }

  public static void finishExplicitModuleCacheUpdate(@Nullable Module module) {
    // Resumption waits until the asynchronous VFS refresh completes, so events from files written
    // during the explicit update arrive while the listener is still paused.
    VirtualFileManager.getInstance().asyncRefresh(() -> {
      VgoStatusTracker tracker = module != null ? VgoIntegrationManager.getInstance(module.getProject()).getTracker(module) : null;
      if (tracker != null) {
        tracker.myModuleCacheUpdatesListener.myPaused.set(false);
      }
    });
  }
}
