// Stand-in for the IDE platform: the file type of a file.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

public final class FileTypeRegistry {
  private static final FileTypeRegistry INSTANCE = new FileTypeRegistry();

  public static FileTypeRegistry getInstance() {
    return INSTANCE;
  }

  public boolean isFileOfType(VirtualFile file, FileType type) {
    return file.getFileType() == type;
  }
}
