/*
 * Warns once, when created, about each Go module of the project whose content scope holds no file
 * named go.mod, posting one warning notification per such module in the Go group. It ties itself
 * to the given parent disposable and holds nothing to release.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.search.FilenameIndex;

import org.jetbrains.annotations.NotNull;

/**
 * Tells, once Go modules integration is on, of each Go module of the project that has no go.mod,
 * since its dependencies cannot be read.
 */
public final class VgoModFileIsAbsentNotificationManager implements Disposable {
  public VgoModFileIsAbsentNotificationManager(@NotNull Project project, @NotNull Disposable parentDisposable) {
    Disposer.register(parentDisposable, this);
    for (Module module : GoSdkUtil.getGoModules(project)) {
      // The search covers the module's whole content scope by file name, so a go.mod in any of its
      // folders, not only the root, stops the warning.
      if (FilenameIndex.getVirtualFilesByName("go.mod", module.getModuleContentScope()).isEmpty()) {
        Notifications.Bus.notify(new Notification("Go", GoBundle.message("go.modules.go.mod.is.absent.title"),
                                                  GoBundle.message("go.modules.go.mod.is.absent.text", module.getName()),
                                                  NotificationType.WARNING), project);
      }
    }
  }

  @Override
  public void dispose() {
  }
}
