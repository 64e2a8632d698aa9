/*
 * Quick fix and static helpers that bring a Go module's dependencies up to date by running `go
 * mod` subcommands in the module root, then refreshing files and rescheduling dependency analysis.
 * applyFix saves every open document, marks an explicit module cache update as started and turns
 * import optimization off, then picks either a vendor command list or a module cache command list.
 * executeCommands runs that list one process at a time and calls a single completion callback,
 * which reverses both markers and hands over to syncModules. syncModules refreshes the vendor
 * directory, or refreshes the file system and asks the status tracker to reload dependencies from
 * go.work or go.mod.
 */
package com.selradex.vgo.mod.quickfix;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.VgoStatusTracker;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoDependencyListSource;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoWorkspace;
import com.selradex.vgo.project.VgoWorkspaceModule;
import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoSyncDependencyFix implements HighPriorityAction, LocalQuickFix {
  @NotNull private final VgoDependencyListSource myDepSource;
  /**
   * When null, the commands are chosen at run time from the vendoring state; when set, it also
   * supplies the fix's display name.
   */
  @Nullable private final Command myCommand;

  public VgoSyncDependencyFix(@NotNull VgoDependencyListSource depSource) {
    this(depSource, null);
  }

  public VgoSyncDependencyFix(@NotNull VgoDependencyListSource depSource, @Nullable Command command) {
    myDepSource = depSource;
    myCommand = command;
  }

  @Nullable
  @Override
  public FileModifier getFileModifierForPreview(@NotNull PsiFile target) {
    // Returning null means no preview is offered, since the fix launches external processes
    // instead of editing the target file.
    return null;
  }

  @Override
  @NotNull
  public @Nls(capitalization = Nls.Capitalization.Sentence) String getName() {
    // Name precedence: an explicit command gives e.g. "go mod tidy", otherwise a VgoModule source
    // gets a message with its import path, otherwise the family name.
    if (myCommand != null) return myCommand.getPresentableName();
    if (myDepSource instanceof VgoModule) {
      return GoBundle.message("go.settings.modules.sync.dependencies.fix.text", ((VgoModule)myDepSource).getImportPath());
    }
    return getFamilyName();
  }

  @Override
  @NotNull
  public @Nls(capitalization = Nls.Capitalization.Sentence) String getFamilyName() {
    return GoBundle.message("go.settings.modules.sync.dependencies.fix.family.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    if (project.isDisposed()) return;
    PsiElement element = descriptor.getPsiElement();
    if (element == null || !element.isValid()) return;

    // The module may be null; the commands still run in the dependency source's root rather than
    // in the element's directory.
    Module module = GoUtil.module(element);
    applyFix(project, module, myDepSource.getRoot(), myDepSource, getName(), myCommand);
  }

  /**
   * Looks up the dependency source for the module and root and does nothing if none is found; a
   * null command leaves the vendor decision to shouldUpdateVendor.
   */
  public static void syncDependencies(Project project, Module module, VirtualFile projectRoot) {
    VgoModulesRegistry modulesRegistry = VgoModulesRegistry.getInstance(project);
    VgoDependencyListSource depSource = modulesRegistry.findDependencyListSource(module, projectRoot);
    VirtualFile moduleRoot = depSource == null ? null : depSource.getRoot();
    if (moduleRoot == null) return;
    applyFix(project, module, moduleRoot, depSource, GoBundle.message("go.settings.modules.sync.dependencies.fix.family.name"), null);
  }

  public static void applyFix(@NotNull Project project,
                              @Nullable Module module,
                              @NotNull VirtualFile moduleRoot,
                              @Nullable VgoDependencyListSource depSource,
                              @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String presentableName,
                              @Nullable Command command) {
    if (!moduleRoot.isValid()) return;

    // The SDK is resolved for the module, which may be null; an invalid SDK stops the fix before
    // any state is changed.
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    if (!sdk.isValid()) return;

    // Paired with finishExplicitModuleCacheUpdate and enableImportOptimization in the completion
    // callback, which runs even when a command fails, so these markers are not left set.
    VgoStatusTracker.startExplicitModuleCacheUpdate(module);
    GoImportOptimizer.disableImportOptimization();
    // Saving first lets the go tool read edited go.mod content from disk rather than stale files.
    FileDocumentManager.getInstance().saveAllDocuments();
    CommandProcessor.getInstance().runUndoTransparentAction(() -> {
      // With an explicit command, only VENDOR selects the vendor list; for example TIDY or
      // DOWNLOAD yields the module cache list, which may be [TIDY, DOWNLOAD].
      boolean shouldUpdateVendor = command != null ? command == Command.VENDOR : shouldUpdateVendor(project, module, moduleRoot);
      List<Command> commands = shouldUpdateVendor
                               ? makeVendorSyncCommands(sdk)
                               : makeModuleCacheSyncCommands(project, module, moduleRoot, depSource);
      // One listener is shared by every process in the chain.
      GoHistoryProcessListener listener = new GoHistoryProcessListener();

      executeCommands(project, module, moduleRoot, presentableName, listener, commands, () -> {
        VgoStatusTracker.finishExplicitModuleCacheUpdate(module);
        GoImportOptimizer.enableImportOptimization();
        syncModules(project, module, moduleRoot, shouldUpdateVendor, true);
      });
    });
  }

  // Runs the commands one after another; stops at the first one that does not succeed.
  private static void executeCommands(@NotNull Project project,
                                      @Nullable Module module,
                                      @NotNull VirtualFile moduleRoot,
                                      @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String presentableName,
                                      @NotNull GoHistoryProcessListener listener,
                                      @NotNull List<Command> commands,
                                      @NotNull Runnable onFinish) {
    // An empty list finishes immediately so the callback still runs exactly once.
    if (commands.isEmpty()) {
      onFinish.run();
      return;
    }
    Command command = commands.get(0);
    // Only the final process gets true as the second showNotifications argument, so the final
    // command is set up differently from earlier ones.
    boolean isLastCommand = commands.size() == 1;
    makeExecutor(project, module, moduleRoot, presentableName)
        .withParameters("mod", command.getSubcommandName())
        .showNotifications(false, isLastCommand)
        .executeWithProgress(true, true, listener, commandKey(moduleRoot), result -> {
          // For [TIDY, DOWNLOAD]: a failed TIDY finishes here; a successful TIDY recurses with
          // [DOWNLOAD], which is last and finishes whatever its status.
          if (isLastCommand || result.status != GoExecutor.ExecutionResult.Status.SUCCEEDED) {
            onFinish.run();
          }
          else {
            executeCommands(project, module, moduleRoot, presentableName, listener, ContainerUtil.subList(commands, 1), onFinish);
          }
        });
  }

  private static GoExecutor makeExecutor(@NotNull Project project,
                                         @Nullable Module module,
                                         @NotNull VirtualFile root,
                                         @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String presentableName) {
    // Every process runs in the given root's directory without a pseudo-terminal, with its output
    // printed as status.
    return GoExecutor.in(project, module)
      .withPresentableName(presentableName)
      .withWorkDirectory(root.getPath())
      .disablePty()
      .withPrintingOutputAsStatus();
  }

  @NotNull
  private static String commandKey(@NotNull VirtualFile root) {
    // The key depends only on the root path, so all runs in the same root share one executor key.
    return "vgo.sync.command.executor.key." + root.getPath();
  }

  @NotNull
  private static List<Command> makeModuleCacheSyncCommands(@NotNull Project project,
                                                           @Nullable Module module,
                                                           @NotNull VirtualFile moduleRoot,
                                                           @Nullable VgoDependencyListSource depSource) {
    // Falls back to a registry lookup when the caller passed no source but has a module.
    if (depSource == null && module != null) {
      depSource = VgoModulesRegistry.getInstance(project).findDependencyListSource(module, moduleRoot);
    }
    // Workspaces and workspace modules also run download after tidy; a plain module only runs
    // tidy.
    return depSource instanceof VgoWorkspaceModule || depSource instanceof VgoWorkspace
           ? List.of(Command.TIDY, Command.DOWNLOAD)
           : List.of(Command.TIDY);
  }

  @NotNull
  private static List<Command> makeVendorSyncCommands(GoSdk sdk) {
    // When the SDK's vendor step already tidies, vendor runs alone; otherwise tidy runs first.
    return sdk.doesModTidyDuringModVendor()
           ? List.of(Command.VENDOR)
           : List.of(Command.TIDY, Command.VENDOR);
  }

  public static boolean shouldUpdateVendor(@NotNull Project project, @Nullable Module module, @NotNull VirtualFile moduleRoot) {
    // Vendoring is chosen only when a module is known, the project is in vendoring mode and a
    // "vendor" child exists in the root.
    return module != null &&
           VgoUtil.isVendoringMode(project, module) &&
           moduleRoot.findChild("vendor") != null;
  }

  public static void syncModules(@NotNull Project project,
                                 @Nullable Module module,
                                 @NotNull VirtualFile moduleRoot,
                                 boolean shouldUpdateVendor,
                                 boolean async) {
    // After vendoring, refreshing the vendor directory recursively is enough and the method
    // returns, so no dependency update is scheduled; without a valid vendor directory it falls
    // through to the general refresh.
    if (shouldUpdateVendor) {
      VirtualFile vendorFile = moduleRoot.findChild("vendor");
      if (vendorFile != null && vendorFile.isValid()) {
        VfsUtil.markDirtyAndRefresh(true, true, true, vendorFile);
        return;
      }
    }

    // The async path schedules the update after the refresh completes; the sync path blocks on the
    // refresh first.
    if (async) {
      VirtualFileManager.getInstance().asyncRefresh(() -> scheduleUpdatingDependencies(project, module, moduleRoot));
    }
    else {
      VirtualFileManager.getInstance().syncRefresh();
      scheduleUpdatingDependencies(project, module, moduleRoot);
    }
  }

  private static void scheduleUpdatingDependencies(@NotNull Project project,
                                                   @Nullable Module module,
                                                   @NotNull VirtualFile moduleRoot) {
    // The refresh callback may run after the project or module has been disposed, so both are
    // checked before the tracker is used.
    if (project.isDisposed() || module != null && module.isDisposed()) return;
    VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
    if (tracker != null) {
      // go.work is preferred over go.mod, so a workspace root reloads from its workspace file; if
      // neither exists nothing is scheduled.
      VirtualFile goSettingsFile = ObjectUtils.chooseNotNull(moduleRoot.findChild("go.work"),
                                                             moduleRoot.findChild("go.mod"));
      if (goSettingsFile != null) {
        tracker.scheduleUpdatingDependencies(Collections.singletonList(goSettingsFile));
      }
    }
  }

  /**
   * Each constant holds the `go mod` subcommand it passes to the executor.
   */
  public enum Command {
    TIDY("tidy"), VENDOR("vendor"), DOWNLOAD("download");

    @NotNull @NlsSafe private final String mySubcommandName;

    Command(@NotNull @NlsSafe String subcommandName) {
      mySubcommandName = subcommandName;
    }

    @NotNull
    public String getSubcommandName() {
      return mySubcommandName;
    }

    @NotNull
    @NlsSafe
    public String getPresentableName() {
      // For example VENDOR gives "go mod vendor", which getName shows when the fix is built with
      // that command.
      return "go mod " + mySubcommandName;
    }
  }
}
