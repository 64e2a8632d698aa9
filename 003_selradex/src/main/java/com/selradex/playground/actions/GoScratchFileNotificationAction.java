/*
 * Offers a combo box that picks which project module's import path a scratch Go file is resolved
 * against. At construction, if the editor's project already has modules, the file is mapped to the
 * first module's import path at once. Otherwise it listens for project root and workspace model
 * changes, maps the file on the first change that finds modules, and then disconnects. The popup
 * lists one entry per module import path, and picking one goes through the same selection routine.
 * The button text always shows the file's current import path.
 */
package com.selradex.playground.actions;

import com.selradex.i18n.GoBundle;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.selradex.vgo.imports.VgoScratchFileService;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.ProjectTopics;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.changes.committed.LabeledComboBoxAction;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.workspaceModel.ide.WorkspaceModelChangeListener;
import com.intellij.workspaceModel.ide.WorkspaceModelTopics;
import com.intellij.workspaceModel.storage.VersionedStorageChange;

import java.util.Collection;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoScratchFileNotificationAction extends LabeledComboBoxAction implements DumbAware {
  /**
   * Gives both the editor and the file, and is read by the popup entries at click time.
   */
  GoPlaygroundEditorManager myManager;

  public GoScratchFileNotificationAction(@NotNull GoPlaygroundEditorManager manager) {
    super(GoBundle.message("go.modules.scratch.file.notification.text"));
    myManager = manager;

    Project project = myManager.getEditor().getProject();
    if (project == null) return;

    // A null connection means nothing needs disconnecting, and returning here means no listener is
    // ever subscribed.
    if (selectContextIfAvailable(project, null)) return;

    // No modules yet: retry whenever project roots or the workspace model change
    MessageBusConnection connection = project.getMessageBus().connect(manager);
    // The connection is parented to the manager, so both subscriptions end when it is disposed,
    // even if modules never appear.
    connection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      @Override
      public void rootsChanged(@NotNull ModuleRootEvent event) {
        selectContextIfAvailable(project, connection);
      }
    });

    //noinspection UnstableApiUsage
    connection.subscribe(WorkspaceModelTopics.CHANGED, new WorkspaceModelChangeListener() {
      @Override
      public void changed(@NotNull VersionedStorageChange event) {
        selectContextIfAvailable(project, connection);
      }
    });
  }

  /**
   * Returns false and leaves the mapping untouched while there are no modules. With paths [a, b]
   * it selects a and disconnects, so later root or model changes cannot override what the user
   * chose afterwards.
   */
  private boolean selectContextIfAvailable(@NotNull Project project, @Nullable MessageBusConnection connection) {
    String[] availableContexts = getImportPaths(project);
    if (availableContexts.length == 0) return false;

    selectContext(project, myManager.getFile(), availableContexts[0]);
    if (connection != null) connection.disconnect();
    return true;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // Runs update on a background thread rather than the UI thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);

    Project project = e.getProject();
    if (project == null) return;

    VirtualFile file = myManager.getFile();
    // The text tracks the service's mapping, so it also reflects choices made through the popup.
    @NlsSafe String path = VgoScratchFileService.getInstance(project).getImportPath(file);
    e.getPresentation().setText(path);
  }

  @Override
  protected @NotNull DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull DataContext context) {
    Project project = myManager.getEditor().getProject();
    DefaultActionGroup group = new DefaultActionGroup();
    // Without a project the popup is empty.
    if (project == null) return group;

    @NlsSafe String[] paths = getImportPaths(project);
    group.addAll(ContainerUtil.map(paths, SelectContextAction::new));

    return group;
  }

  /**
   * One import path per registered module, in the registry's iteration order. The result is an
   * empty array when there are none.
   */
  private static String @NotNull [] getImportPaths(@NotNull Project project) {
    Collection<VgoModule> modules = VgoModulesRegistry.getInstance(project).getModules();
    //noinspection ZeroLengthArrayAllocation
    return ContainerUtil.map2Array(modules, ArrayUtil.EMPTY_STRING_ARRAY, VgoDependency::getImportPath);
  }

  private static void selectContext(@NotNull Project project, @NotNull VirtualFile file, @NotNull String context) {
    VgoScratchFileService service = VgoScratchFileService.getInstance(project);
    // Remapping and cache dropping happen only when the path actually differs. Re-selecting the
    // current path just re-runs analysis.
    if (!StringUtil.equals(context, service.getImportPath(file))) {
      service.mapToModule(file, context);
      dropCaches(project);
    }

    // Highlighting is restarted in both cases, so the file is re-checked against the selected
    // module.
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile != null) {
      DaemonCodeAnalyzer.getInstance(project).restart(psiFile);
    }
  }

  private static void dropCaches(@NotNull Project project) {
    // Bumps the registry's modification count, then schedules a PSI cache drop on the write
    // thread, so it runs after this call returns.
    VgoModulesRegistry.getInstance(project).incModificationCount();
    ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> PsiManager.getInstance(project).dropPsiCaches());
  }

  /**
   * One popup entry per import path, whose description is the bundle prefix followed by the path.
   */
  private class SelectContextAction extends DumbAwareAction {
    private final @NlsActions.ActionText
    String contextName;

    SelectContextAction(@NlsActions.ActionText String contextName) {
      super(contextName, GoBundle.message("go.playground.actions.go.context.description.prefix") + " " + contextName, null);
      this.contextName = contextName;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;
      VirtualFile file = myManager.getFile();
      selectContext(project, file, contextName);
    }
  }
}
