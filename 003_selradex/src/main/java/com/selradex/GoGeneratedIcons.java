package com.selradex;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of the Go plug-in, loaded from its resources.
 */
public final class GoGeneratedIcons {
  @NotNull
  public static final Icon GO = load("icons/go.svg");

  @NotNull
  private static Icon load(@NotNull String path) {
    return IconManager.getInstance().loadRasterizedIcon(path, GoGeneratedIcons.class.getClassLoader(), 0, 0);
  }
}
