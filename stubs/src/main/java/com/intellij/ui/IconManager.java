// Stand-in for the IDE platform: loads icons from a plug-in's resources (as blank 16x16 icons).
package com.intellij.ui;

import com.intellij.openapi.diagnostic.Logger;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class IconManager {
  private static final IconManager ourInstance = new IconManager();

  public static IconManager getInstance() {
    return ourInstance;
  }

  public Icon getPlatformIcon(PlatformIcons icon) {
    return blank();
  }

  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, int cacheKey, int flags) {
    if (classLoader.getResource(path) == null) Logger.getInstance(IconManager.class).warn("Icon not found: '" + path + "'");
    // Gives a blank 16x16 icon whatever the path, where the platform loads the image from the
    // resource.
    return blank();
  }

  private static Icon blank() {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }
    };
  }
}
