// Stand-in for the IDE platform: files by name. Nothing is indexed: each query walks the project's
// content roots (hidden folders left out) and keeps the files of the scope.
package com.intellij.psi.search;

import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FilenameIndex {
  public static Collection<VirtualFile> getVirtualFilesByName(String name, GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile root : ProjectRootManager.getInstance(scope.getProject()).getContentRoots()) collect(root, name, scope, result);
    return result;
  }

  private static void collect(VirtualFile file, String name, GlobalSearchScope scope, List<VirtualFile> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) {
        if (!child.getName().startsWith(".")) collect(child, name, scope, result);
      }
    }
    else if (file.getName().equals(name) && scope.contains(file)) {
      result.add(file);
    }
  }
}
