// Stand-in for the IDE platform: a folder as PSI.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiElementBase;

public final class PsiDirectory extends PsiElementBase implements PsiFileSystemItem {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  PsiDirectory(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public PsiElement setName(String name) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  public PsiElement getParent() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : myManager.findDirectory(parent);
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Override
  public String getText() {
    return "";
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
