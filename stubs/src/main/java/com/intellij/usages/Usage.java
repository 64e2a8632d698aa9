// Stand-in for the IDE platform: a usage shown in the usage view, as its row's text.
package com.intellij.usages;

public interface Usage {
  String getPlainText();
}
