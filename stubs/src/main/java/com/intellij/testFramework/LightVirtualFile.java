// Stand-in for the IDE platform: a file that lives in memory only.
package com.intellij.testFramework;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private final String myName;
  private final FileType myFileType;
  private final CharSequence myContent;
  private boolean myWritable = true;

  public LightVirtualFile(String name, CharSequence content) {
    this(name, null, content);
  }

  public LightVirtualFile(String name, FileType fileType, CharSequence content) {
    myName = name;
    myFileType = fileType;
    myContent = content;
  }

  public CharSequence getContent() {
    return myContent;
  }

  @Override
  public FileType getFileType() {
    return myFileType != null ? myFileType : super.getFileType();
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getPath() {
    return "/" + myName;
  }

  @Override
  public String getUrl() {
    return "mock://" + getPath();
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isWritable() {
    return myWritable;
  }

  public void setWritable(boolean writable) {
    myWritable = writable;
  }

  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public byte[] contentsToByteArray() {
    // Always UTF-8, where the platform encodes with the file's charset.
    return myContent.toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public long getModificationStamp() {
    // Fixed at zero, while the platform's light file gets a new stamp on each content change.
    return 0;
  }
}
