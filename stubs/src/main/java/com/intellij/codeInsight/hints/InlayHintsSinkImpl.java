// Stand-in for the IDE platform: a sink that records the text of each hint at its offset.
package com.intellij.codeInsight.hints;

import com.intellij.codeInsight.hints.presentation.InlayPresentation;

import java.util.Map;
import java.util.TreeMap;

public final class InlayHintsSinkImpl implements InlayHintsSink {
  private final Map<Integer, String> myHints = new TreeMap<>();

  @Override
  public void addInlineElement(int offset, boolean relatesToPrecedingText, InlayPresentation presentation, boolean placeAtTheEndOfLine) {
    myHints.merge(offset, presentation.toString(), (a, b) -> a + " " + b);
  }

  public Map<Integer, String> getHints() {
    return myHints;
  }
}
