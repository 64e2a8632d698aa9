// Stand-in for the IDE platform: the keystrokes an action is bound to.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;
import java.util.List;

public final class ShortcutSet {
  private final List<KeyStroke> myKeyStrokes;

  public ShortcutSet(KeyStroke... keyStrokes) {
    myKeyStrokes = List.of(keyStrokes);
  }

  public List<KeyStroke> getKeyStrokes() {
    return myKeyStrokes;
  }
}
