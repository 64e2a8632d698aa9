// Stand-in for the IDE platform: UI helpers; the text painter keeps the lines it is given.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.List;

public final class UIUtil {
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
