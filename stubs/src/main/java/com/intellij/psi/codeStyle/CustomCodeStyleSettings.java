// Stand-in for the IDE platform: the code style settings a plug-in adds for its language.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
  }
}
