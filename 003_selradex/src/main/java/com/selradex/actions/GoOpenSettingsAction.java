/*
 * Shows an action only from the main menu or a keyboard shortcut, and only while the selected file
 * is the project's home directory. Running it first performs the inherited edit-source behaviour,
 * then opens the Go SDK settings page.
 */
package com.selradex.actions;

import com.selradex.configuration.GoSdkConfigurable;
import com.intellij.ide.actions.EditSourceAction;
import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class GoOpenSettingsAction extends EditSourceAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    // super.update runs first, and then its enabled and visible state is replaced by this place
    // and directory check.
    e.getPresentation().setEnabledAndVisible(("MainMenu".equals(e.getPlace()) || "keyboard shortcut".equals(e.getPlace())) && isProjectDir(e));
  }

  private static boolean isProjectDir(@NotNull AnActionEvent e) {
    final Project project = e.getProject();
    VirtualFile dir = e.getData(CommonDataKeys.VIRTUAL_FILE);
    // With no project or no selected file, the directory is null and the action stays hidden.
    PsiDirectory psiDirectory = project != null && dir != null ? PsiManager.getInstance(project).findDirectory(dir) : null;
    return psiDirectory != null && ProjectRootsUtil.isProjectHome(psiDirectory);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // The inherited behaviour runs before the settings dialog opens.
    super.actionPerformed(e);
    ShowSettingsUtil.getInstance().showSettingsDialog(e.getProject(), GoSdkConfigurable.class);
  }
}
