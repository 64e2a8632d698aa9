// Stand-in for the IDE platform: icon helpers.
package com.intellij.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public final class IconUtil {
  public static Icon cropIcon(Icon icon, Rectangle area) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics clipped = g.create(x, y, area.width, area.height);
        icon.paintIcon(c, clipped, -area.x, -area.y);
        clipped.dispose();
      }

      @Override
      public int getIconWidth() {
        return area.width;
      }

      @Override
      public int getIconHeight() {
        return area.height;
      }
    };
  }
}
