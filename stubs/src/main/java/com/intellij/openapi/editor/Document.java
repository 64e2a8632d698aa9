// Stand-in for the IDE platform: the editable text of a file.
package com.intellij.openapi.editor;

public interface Document {
  String getText();

  int getTextLength();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  void insertString(int offset, CharSequence text);

  void replaceString(int startOffset, int endOffset, CharSequence text);

  void setText(CharSequence text);

  long getModificationStamp();
}
