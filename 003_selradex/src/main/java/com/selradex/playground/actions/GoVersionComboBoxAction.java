/*
 * Provides a labeled combo box that shows and switches the Go version used by the playground
 * editor. update hides it until the manager has a selected version. It enables it only when the
 * run location is the Playground and no response is pending. The popup offers one entry per
 * version from the manager, and choosing one hands the version to the manager and restarts code
 * analysis.
 */
package com.selradex.playground.actions;

import com.selradex.i18n.GoBundle;
import com.selradex.playground.GoPlaygroundRunOption;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.vcs.changes.committed.LabeledComboBoxAction;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class GoVersionComboBoxAction extends LabeledComboBoxAction implements DumbAware {

  private final GoPlaygroundEditorManager myManager;

  public GoVersionComboBoxAction(@NotNull GoPlaygroundEditorManager manager) {
    super(GoBundle.message("go.playground.actions.go.version.label"));
    myManager = manager;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // Runs update on a background thread rather than the UI thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    String selectedVersion = myManager.getSelectedVersion();
    e.getPresentation().setVisible(selectedVersion != null);
    // Visible but greyed out when running elsewhere or while a request is in flight, so the
    // version cannot change mid-request.
    e.getPresentation().setEnabled(myManager.getRunLocation() == GoPlaygroundRunOption.Playground && !myManager.isWaitingForResponse());
    if (selectedVersion != null) {
      e.getPresentation().setText(selectedVersion);
    }
  }

  @Override
  protected @NotNull DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull DataContext context) {
    DefaultActionGroup group = new DefaultActionGroup();
    // Built fresh on each open, so it reflects the manager's current version list.
    group.addAll(ContainerUtil.map(myManager.getVersions(), SelectVersionAction::new));
    return group;
  }

  /**
   * Popup entry for one version, whose description is the bundle prefix plus the version name.
   */
  private class SelectVersionAction extends DumbAwareAction {
    private final @NlsActions.ActionText
    String versionName;

    SelectVersionAction(@NlsActions.ActionText @NotNull String versionName) {
      super(versionName, GoBundle.message("go.playground.actions.go.version.description.prefix") + " " + versionName, null);
      this.versionName = versionName;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      // Without a project, the click does nothing, not even the version change.
      if (project != null) {
        myManager.selectVersion(versionName);
        // The no-argument restart re-runs analysis for all open files, not only the playground
        // file.
        DaemonCodeAnalyzer.getInstance(project).restart();
      }
    }
  }
}
