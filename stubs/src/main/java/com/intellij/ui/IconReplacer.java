// Stand-in for the IDE platform: replaces icons (for another theme, say).
package com.intellij.ui;

import javax.swing.Icon;

public interface IconReplacer {
  Icon replaceIcon(Icon icon);
}
