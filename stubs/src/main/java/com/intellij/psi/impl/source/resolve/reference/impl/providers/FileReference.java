// Stand-in for the IDE platform: one segment of a file path, resolved in the folder the segments
// before it lead to.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;

import java.io.File;

public class FileReference implements PsiReference {
  private final FileReferenceSet mySet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(FileReferenceSet set, TextRange range, int index, String text) {
    mySet = set;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  public FileReferenceSet getFileReferenceSet() {
    return mySet;
  }

  public int getIndex() {
    return myIndex;
  }

  @Override
  public PsiElement getElement() {
    return mySet.getElement();
  }

  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public String getCanonicalText() {
    return myText;
  }

  /**
   * Resolves against one local-file-system context only and gives at most one target; the
   * platform's file references resolve against every context of their set and may yield several.
   */
  @Override
  public PsiFileSystemItem resolve() {
    VirtualFile context = mySet.getContext();
    for (int i = 0; i < myIndex && context != null; i++) context = step(context, mySet.getAllReferences()[i].myText);
    VirtualFile target = context == null ? null : step(context, myText);
    if (target == null) return null;
    PsiManager manager = PsiManager.getInstance(getElement().getProject());
    return target.isDirectory() ? manager.findDirectory(target) : manager.findFile(target);
  }

  private static VirtualFile step(VirtualFile folder, String name) {
    if (name.equals(".")) return folder;
    if (name.equals("..")) return folder.getParent();
    return LocalFileSystem.getInstance().findFileByIoFile(new File(folder.getPath(), name));
  }
}
