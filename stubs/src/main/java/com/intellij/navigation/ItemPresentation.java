// Stand-in for the IDE platform: how an item shows in views.
package com.intellij.navigation;

import javax.swing.Icon;

public interface ItemPresentation {
  String getPresentableText();

  Icon getIcon(boolean unused);
}
