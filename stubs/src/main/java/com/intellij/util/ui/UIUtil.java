// Stand-in for the IDE platform: UI helpers; the text painter keeps the lines it is given.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.List;

public final class UIUtil {
  public static <T> T getParentOfType(Class<? extends T> type, java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }

  public static final class TextPainter {
    private final List<String> myLines = new ArrayList<>();

    public TextPainter appendLine(String line) {
      myLines.add(line);
      return this;
    }

    public List<String> getLines() {
      return myLines;
    }
  }
}
