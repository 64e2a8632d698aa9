// Stand-in for the IDE platform: the platform's icons, as blank 16x16 images.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

public final class AllIcons {
  /**
   * Each icon is a blank, transparent 16x16 image made here, unlike the platform, whose icons are
   * loaded from its image resources.
   */
  private static Icon blank() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static final class FileTypes {
    public static final Icon Text = blank();
    public static final Icon Diagram = blank();
  }

  public static final class Nodes {
    public static final Icon PpLib = blank();
    public static final Icon PpWeb = blank();
    public static final Icon Module = blank();
    public static final Icon PpLibFolder = blank();
    public static final Icon Tag = blank();
    public static final Icon Type = blank();
    public static final Icon Interface = blank();
    public static final Icon RunnableMark = blank();
    public static final Icon JunitTestMark = blank();
    public static final Icon Method = blank();
    public static final Icon Variable = blank();
    public static final Icon Constant = blank();
    public static final Icon Parameter = blank();
    public static final Icon Field = blank();
  }

  public static final class Webreferences {
    public static final Icon MessageQueue = blank();
  }

  public static final class Actions {
    public static final Icon New = blank();
    public static final Icon StartDebugger = blank();
    public static final Icon Suspend = blank();
    public static final Icon Execute = blank();
    public static final Icon Profile = blank();
    public static final Icon More = blank();
  }

  public static final class General {
    public static final Icon LinkDropTriangle = blank();
    public static final Icon RunWithCoverage = blank();
  }
}
