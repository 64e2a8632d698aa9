// Stand-in for the IDE platform: icons painted over each other, each at its shift.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class LayeredIcon implements Icon {
  private final Icon[] myIcons;
  private final int[] myHorizontalShifts;
  private final int[] myVerticalShifts;

  public LayeredIcon(int layerCount) {
    myIcons = new Icon[layerCount];
    myHorizontalShifts = new int[layerCount];
    myVerticalShifts = new int[layerCount];
  }

  public static LayeredIcon create(Icon backgroundIcon, Icon foregroundIcon) {
    LayeredIcon result = new LayeredIcon(2);
    result.setIcon(backgroundIcon, 0);
    result.setIcon(foregroundIcon, 1);
    return result;
  }

  public void setIcon(Icon icon, int layer) {
    setIcon(icon, layer, 0, 0);
  }

  public void setIcon(Icon icon, int layer, int hShift, int vShift) {
    myIcons[layer] = icon;
    myHorizontalShifts[layer] = hShift;
    myVerticalShifts[layer] = vShift;
  }

  public Icon getIcon(int layer) {
    return myIcons[layer];
  }

  public LayeredIcon replaceBy(IconReplacer replacer) {
    LayeredIcon result = new LayeredIcon(myIcons.length);
    for (int i = 0; i < myIcons.length; i++) result.setIcon(myIcons[i] != null ? replacer.replaceIcon(myIcons[i]) : null, i, myHorizontalShifts[i], myVerticalShifts[i]);
    return result;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (int i = 0; i < myIcons.length; i++) {
      if (myIcons[i] != null) myIcons[i].paintIcon(c, g, x + myHorizontalShifts[i], y + myVerticalShifts[i]);
    }
  }

  @Override
  public int getIconWidth() {
    int width = 0;
    // Measured from 0, so a negative shift does not widen the icon, while the platform measures
    // from the smallest shift.
    for (int i = 0; i < myIcons.length; i++) if (myIcons[i] != null) width = Math.max(width, myHorizontalShifts[i] + myIcons[i].getIconWidth());
    return width;
  }

  @Override
  public int getIconHeight() {
    int height = 0;
    for (int i = 0; i < myIcons.length; i++) if (myIcons[i] != null) height = Math.max(height, myVerticalShifts[i] + myIcons[i].getIconHeight());
    return height;
  }
}
