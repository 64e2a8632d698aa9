// Stand-in for the IDE platform: the PSI of a whole file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiNamedElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  VirtualFile getVirtualFile();

  FileViewProvider getViewProvider();

  FileType getFileType();

  PsiFile getOriginalFile();

  long getModificationStamp();
}
