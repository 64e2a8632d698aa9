// Stand-in for the IDE platform: a collector with a factory of presentations.
package com.intellij.codeInsight.hints;

import com.intellij.codeInsight.hints.presentation.PresentationFactory;
import com.intellij.openapi.editor.Editor;

public abstract class FactoryInlayHintsCollector implements InlayHintsCollector {
  private final PresentationFactory myFactory;

  protected FactoryInlayHintsCollector(Editor editor) {
    myFactory = new PresentationFactory(editor);
  }

  public PresentationFactory getFactory() {
    return myFactory;
  }
}
