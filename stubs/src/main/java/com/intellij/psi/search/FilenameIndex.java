// Stand-in for the IDE platform: files by name. Nothing is indexed: each query walks the project's
// content roots (hidden folders left out) and keeps the files of the scope.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.List;

public final class FilenameIndex {
  public static Collection<VirtualFile> getVirtualFilesByName(String name, GlobalSearchScope scope) {
    List<VirtualFile> files = GlobalSearchScope.getProjectFiles(scope.getProject());
    files.removeIf(file -> !file.getName().equals(name) || !scope.contains(file));
    return files;
  }
}
