// Stand-in for the IDE platform: more helpers on files. Files are read through java.io, so there is
// nothing to refresh.
package com.intellij.openapi.vfs;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;

public final class VfsUtil extends VfsUtilCore {
  public static VirtualFile findFile(Path path, boolean refresh) {
    return LocalFileSystem.getInstance().findFileByIoFile(path.toFile());
  }

  public static VirtualFile findFileByIoFile(File file, boolean refresh) {
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) {
  }

  public static VirtualFile getCommonAncestor(Collection<? extends VirtualFile> files) {
    VirtualFile result = null;
    for (VirtualFile file : files) {
      if (result == null) result = file;
      while (result != null && !isAncestor(result, file, false)) result = result.getParent();
      if (result == null) return null;
    }
    return result;
  }
}
