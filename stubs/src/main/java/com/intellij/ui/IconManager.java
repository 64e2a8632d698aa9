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
    return loadRasterizedIcon("", IconManager.class.getClassLoader(), 0, 0);
  }

  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, int cacheKey, int flags) {
    if (!path.isEmpty() && classLoader.getResource(path) == null) Logger.getInstance(IconManager.class).warn("Icon not found: '" + path + "'");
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
