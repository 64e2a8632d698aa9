// Stand-in for the IDE platform: the PSI of a whole file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  FileViewProvider getViewProvider();

  FileType getFileType();

  PsiFile getOriginalFile();

  long getModificationStamp();
}
