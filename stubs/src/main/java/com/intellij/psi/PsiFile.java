// Stand-in for the IDE platform: the PSI of a whole file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.fileTypes.FileType;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  FileViewProvider getViewProvider();

  FileType getFileType();

  PsiFile getOriginalFile();

  @Override
  PsiDirectory getParent();

  default PsiReference findReferenceAt(int offset) {
    for (PsiElement element = findElementAt(offset); element != null && element != this; element = element.getParent()) {
      // Only each element's single getReference is checked, while the platform checks all of its
      // getReferences.
      PsiReference reference = element.getReference();
      if (reference != null && reference.getRangeInElement().shiftRight(element.getTextRange().getStartOffset()).containsOffset(offset)) return reference;
    }
    return null;
  }

  default PsiDirectory getContainingDirectory() {
    VirtualFile file = getOriginalFile().getVirtualFile();
    VirtualFile parent = file != null ? file.getParent() : null;
    return parent != null ? getManager().findDirectory(parent) : null;
  }

  long getModificationStamp();
}
