// Stand-in for the IDE platform: a folder seen from the PSI.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public final class PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  PsiDirectory(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  public PsiManager getManager() {
    return myManager;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public String getName() {
    return myFile.getName();
  }

  public PsiDirectory getParentDirectory() {
    return myFile.getParent() == null ? null : new PsiDirectory(myManager, myFile.getParent());
  }

  public PsiFile[] getFiles() {
    List<PsiFile> files = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiFile file = child.isDirectory() ? null : myManager.findFile(child);
      if (file != null) files.add(file);
    }
    return files.toArray(PsiFile.EMPTY_ARRAY);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectory && ((PsiDirectory)o).myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }
}
