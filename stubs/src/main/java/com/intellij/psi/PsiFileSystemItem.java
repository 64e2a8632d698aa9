// Stand-in for the IDE platform: a file or a folder as PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiNamedElement {
  VirtualFile getVirtualFile();
}
