// Stand-in for the IDE platform: the document and the start of the inserted lookup string.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;

public abstract class InsertionContext {
  public abstract Document getDocument();

  public abstract int getStartOffset();
}
