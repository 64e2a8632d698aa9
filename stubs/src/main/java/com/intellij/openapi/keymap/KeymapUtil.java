// Stand-in for the IDE platform: the default keymap's shortcuts of the actions the hints name.
package com.intellij.openapi.keymap;

import java.util.Map;

public final class KeymapUtil {
  private static final Map<String, String> DEFAULT_KEYMAP = Map.of(
    "ActivateProjectToolWindow", "Alt+1",
    "GotoClass", "Ctrl+N",
    "GotoFile", "Ctrl+Shift+N",
    "RecentFiles", "Ctrl+E",
    "QuickChangeScheme", "Ctrl+`",
    "SearchEverywhere", "Double Shift");

  public static String getFirstKeyboardShortcutText(String actionId) {
    return DEFAULT_KEYMAP.getOrDefault(actionId, "");
  }
}
