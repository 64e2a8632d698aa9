// Stand-in for the IDE platform: helpers on files and paths.
package com.intellij.openapi.vfs;

import com.intellij.openapi.roots.ContentIterator;

import java.io.File;
import java.util.Set;

public class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    String path = file.getPath();
    String ancestorPath = ancestor.getPath();
    if (path.equals(ancestorPath)) return !strict;
    return path.startsWith(ancestorPath.endsWith("/") ? ancestorPath : ancestorPath + "/");
  }

  public static boolean isEqualOrAncestor(String ancestorUrl, String fileUrl) {
    return fileUrl.equals(ancestorUrl) || fileUrl.startsWith(ancestorUrl.endsWith("/") ? ancestorUrl : ancestorUrl + "/");
  }

  public static boolean isUnder(VirtualFile file, Set<VirtualFile> roots) {
    for (VirtualFile parent = file; parent != null; parent = parent.getParent()) {
      if (roots.contains(parent)) return true;
    }
    return false;
  }

  public static String getRelativePath(VirtualFile file, VirtualFile ancestor) {
    if (!isAncestor(ancestor, file, false)) return null;
    String relative = file.getPath().substring(ancestor.getPath().length());
    return relative.startsWith("/") ? relative.substring(1) : relative;
  }

  public static VirtualFile findRelativeFile(String relativePath, VirtualFile base) {
    File file = relativePath.startsWith("/") ? new File(relativePath) : new File(base.getPath(), relativePath);
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  public static File virtualToIoFile(VirtualFile file) {
    return new File(file.getPath());
  }

  /**
   * A URL with another scheme comes back whole here; the platform strips any scheme.
   */
  public static String urlToPath(String url) {
    return url.startsWith("file://") ? url.substring("file://".length()) : url;
  }

  public static boolean iterateChildrenRecursively(VirtualFile root, VirtualFileFilter filter, ContentIterator iterator) {
    if (!filter.accept(root)) return true;
    if (!iterator.processFile(root)) return false;
    for (VirtualFile child : root.isDirectory() ? root.getChildren() : VirtualFile.EMPTY_ARRAY) {
      if (!iterateChildrenRecursively(child, filter, iterator)) return false;
    }
    return true;
  }

  public static String pathToUrl(String path) {
    return "file://" + path;
  }
}
