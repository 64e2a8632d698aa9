// Stand-in for the IDE platform: a file or folder, on disk or in memory.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  public abstract String getName();

  public abstract String getPath();

  public CharSequence getNameSequence() {
    return getName();
  }

  public abstract boolean isDirectory();

  public abstract boolean isWritable();

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public abstract byte[] contentsToByteArray() throws IOException;

  public abstract long getModificationStamp();

  public VirtualFile findChild(String name) {
    for (VirtualFile child : getChildren()) {
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  public boolean isValid() {
    return true;
  }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    throw new IOException("Cannot create " + name + " in " + getPath());
  }

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    throw new IOException("Cannot create " + name + " in " + getPath());
  }

  public void delete(Object requestor) throws IOException {
    throw new IOException("Cannot delete " + getPath());
  }

  public void setBinaryContent(byte[] content) throws IOException {
    throw new IOException("Cannot write " + getPath());
  }

  public String getPresentableUrl() {
    return getPath();
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  public String getUrl() {
    return "file://" + getPath();
  }

  public String getExtension() {
    int dot = getName().lastIndexOf('.');
    return dot < 0 ? null : getName().substring(dot + 1);
  }

  public FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  public String loadText() throws IOException {
    return new String(contentsToByteArray(), StandardCharsets.UTF_8);
  }

  /**
   * This reads the whole content and gives 0 if reading fails; the platform takes the size from
   * the file system.
   */
  public long getLength() {
    try {
      return contentsToByteArray().length;
    }
    catch (IOException e) {
      return 0;
    }
  }

  @Override
  public String toString() {
    return getUrl();
  }
}
