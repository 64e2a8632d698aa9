// Stand-in for the IDE platform: a document kept as a string.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

public class DocumentImpl implements Document {
  private String myText;
  private long myModificationStamp;

  public DocumentImpl(CharSequence text) {
    myText = text.toString();
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') line++;
    }
    return line;
  }

  @Override
  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int i = 0; i < line; i++) offset = myText.indexOf('\n', offset) + 1;
    return offset;
  }

  @Override
  public void insertString(int offset, CharSequence text) {
    replaceString(offset, offset, text);
  }

  @Override
  public void replaceString(int startOffset, int endOffset, CharSequence text) {
    setText(myText.substring(0, startOffset) + text + myText.substring(endOffset));
  }

  @Override
  public void setText(CharSequence text) {
    myText = text.toString();
    myModificationStamp++;
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }
}
