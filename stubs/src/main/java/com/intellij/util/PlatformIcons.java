// Stand-in for the IDE platform: common icons, blank here.
package com.intellij.util;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public interface PlatformIcons {
  Icon FOLDER_ICON = IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Package);
}
