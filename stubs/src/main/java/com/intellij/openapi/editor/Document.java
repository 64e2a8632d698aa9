// Stand-in for the IDE platform: the editable text of a file.
package com.intellij.openapi.editor;

public interface Document {
  String getText();

  CharSequence getCharsSequence();

  int getTextLength();

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  void insertString(int offset, CharSequence text);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence text);

  void setText(CharSequence text);

  long getModificationStamp();
}
