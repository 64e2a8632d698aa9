// Stand-in for the IDE platform: receives the hints of a collector.
package com.intellij.codeInsight.hints;

import com.intellij.codeInsight.hints.presentation.InlayPresentation;

public interface InlayHintsSink {
  void addInlineElement(int offset, boolean relatesToPrecedingText, InlayPresentation presentation, boolean placeAtTheEndOfLine);
}
