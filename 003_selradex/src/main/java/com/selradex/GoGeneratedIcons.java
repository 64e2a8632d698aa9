/*
 * Loads the icons into static constants when the class is first used, each through load from this
 * class's loader.
 */
package com.selradex;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The Go plug-in's own icons, loaded once from its resources.
 */
public final class GoGeneratedIcons {
  public static final @NotNull Icon GO = load("icons/go.svg");
  public static final @NotNull Icon ImportAlias = load("icons/importAlias.svg");
  public static final @NotNull Icon Vendor = load("icons/vendor.svg");
  public static final @NotNull Icon RemoteDebug = load("icons/remoteDebug.svg");
  public static final @NotNull Icon RecordDebug = load("icons/recordDebug.svg");

  private GoGeneratedIcons() {
  }

  private static @NotNull Icon load(@NotNull String path) {
    // The path's hash code is passed as the cache key and 0 as the flags.
    return IconManager.getInstance().loadRasterizedIcon(path, GoGeneratedIcons.class.getClassLoader(), path.hashCode(), 0);
  }
}
