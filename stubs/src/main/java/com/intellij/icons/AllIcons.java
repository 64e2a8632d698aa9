// Stand-in for the IDE platform: the platform's icons, blank here.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  public static final class Nodes {
    public static final Icon PpLib = new ImageIcon();
    public static final Icon PpLibFolder = new ImageIcon();
  }
}
