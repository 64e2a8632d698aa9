// Stand-in for the IDE platform: a document kept as a string, with the file it is saved to.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

public class DocumentImpl implements Document {
  private String myText;
  private long myModificationStamp;
  private final VirtualFile myFile;

  public DocumentImpl(CharSequence text, VirtualFile file) {
    myText = text.toString();
    myFile = file;
  }

  public VirtualFile getFile() {
    return myFile;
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

  /**
   * Unlike the platform's document, this replaces text with no write action check and tells no
   * listeners; it only bumps the modification stamp.
   */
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
