// Stand-in for the IDE platform: makes inlay presentations for an editor.
package com.intellij.codeInsight.hints.presentation;

import com.intellij.codeInsight.hints.InlayPresentationFactory;
import com.intellij.openapi.editor.Editor;

public class PresentationFactory implements InlayPresentationFactory {
  public PresentationFactory(Editor editor) {
  }
}
