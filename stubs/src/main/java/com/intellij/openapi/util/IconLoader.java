// Stand-in for the IDE platform: icons made when first painted or measured.
package com.intellij.openapi.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.function.Supplier;

public final class IconLoader {
  public static Icon createLazy(Supplier<? extends Icon> producer) {
    return new Icon() {
      private Icon myIcon;

      private synchronized Icon icon() {
        if (myIcon == null) myIcon = producer.get();
        return myIcon;
      }

      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        icon().paintIcon(c, g, x, y);
      }

      @Override
      public int getIconWidth() {
        return icon().getIconWidth();
      }

      @Override
      public int getIconHeight() {
        return icon().getIconHeight();
      }
    };
  }
}
