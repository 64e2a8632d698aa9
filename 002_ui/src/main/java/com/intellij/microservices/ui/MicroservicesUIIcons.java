package com.intellij.microservices.ui;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of the microservices UI, loaded from this part's resources.
 */
public final class MicroservicesUIIcons {
  @NotNull
  public static final Icon ToolWindowEndpoints = load("icons/toolWindowEndpoints.svg");

  @NotNull
  private static Icon load(@NotNull String path) {
    return IconManager.getInstance().loadRasterizedIcon(path, MicroservicesUIIcons.class.getClassLoader(), 0, 0);
  }
}
