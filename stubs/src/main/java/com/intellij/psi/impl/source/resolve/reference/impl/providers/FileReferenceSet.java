// Stand-in for the IDE platform: the references of a file path in an element, one per path segment,
// resolved folder by folder from the folder of the element's file ("/" starts at the root).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class FileReferenceSet {
  private final String myPath;
  private final PsiElement myElement;
  private final int myStartInElement;

  public FileReferenceSet(String path, PsiElement element, int startInElement) {
    myPath = path;
    myElement = element;
    myStartInElement = startInElement;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public String getPathString() {
    return myPath;
  }

  protected FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  public FileReference[] getAllReferences() {
    List<FileReference> result = new ArrayList<>();
    int start = myPath.startsWith("/") ? 1 : 0;
    while (start < myPath.length()) {
      int end = myPath.indexOf('/', start);
      if (end < 0) end = myPath.length();
      if (end > start) {
        TextRange range = new TextRange(myStartInElement + start, myStartInElement + end);
        result.add(createFileReference(range, result.size(), myPath.substring(start, end)));
      }
      start = end + 1;
    }
    return result.toArray(new FileReference[0]);
  }

  VirtualFile getContext() {
    // Absolute paths start at the disk's root here; the platform starts them at the project's
    // top-level folders.
    if (myPath.startsWith("/")) return LocalFileSystem.getInstance().findFileByPath("/");
    PsiFile file = myElement.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getOriginalFile().getVirtualFile();
    return virtualFile == null ? null : virtualFile.getParent();
  }
}
