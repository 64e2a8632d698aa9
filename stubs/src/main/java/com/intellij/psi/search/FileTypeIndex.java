// Stand-in for the IDE platform: the files of a type, found by walking the project's folder.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public final class FileTypeIndex {
  public static boolean containsFileOfType(FileType fileType, GlobalSearchScope scope) {
    return contains(LocalFileSystem.getInstance().findFileByPath(scope.getProject().getBasePath()), fileType, scope);
  }

  private static boolean contains(VirtualFile file, FileType fileType, GlobalSearchScope scope) {
    if (file == null) return false;
    if (!file.isDirectory()) return file.getFileType() == fileType && scope.contains(file);
    for (VirtualFile child : file.getChildren()) {
      if (contains(child, fileType, scope)) return true;
    }
    return false;
  }
}
