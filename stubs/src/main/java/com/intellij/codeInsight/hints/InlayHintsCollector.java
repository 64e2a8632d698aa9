// Stand-in for the IDE platform: visits the elements of a file and puts hints into the sink.
package com.intellij.codeInsight.hints;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public interface InlayHintsCollector {
  boolean collect(PsiElement element, Editor editor, InlayHintsSink sink);
}
