// Stand-in for the IDE platform: a content root of a module and its source folders.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.List;

public final class ContentEntry {
  private final File myRoot;
  private final List<SourceFolder> mySourceFolders;

  public ContentEntry(File root, List<SourceFolder> sourceFolders) {
    myRoot = root;
    mySourceFolders = sourceFolders;
  }

  public VirtualFile getFile() {
    return LocalFileSystem.getInstance().findFileByIoFile(myRoot);
  }

  public SourceFolder[] getSourceFolders() {
    return mySourceFolders.toArray(new SourceFolder[0]);
  }
}
