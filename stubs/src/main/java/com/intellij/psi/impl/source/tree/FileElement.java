// Stand-in for the IDE platform: the root node of a file's tree; it tells the file's document of
// tree edits.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class FileElement extends CompositeElement {
  private Runnable myChangeListener;

  public FileElement(IElementType type, ParserDefinition definition) {
    super(type, definition);
  }

  public void setChangeListener(Runnable listener) {
    myChangeListener = listener;
  }

  void treeChanged() {
    if (myChangeListener != null) myChangeListener.run();
  }

  @Override
  protected PsiElement createPsi() {
    throw new IllegalStateException("a file element gets its PSI from the file");
  }

  @Override
  public CompositeElement copyElement() {
    FileElement copy = new FileElement(getElementType(), myDefinition);
    copyChildrenTo(copy);
    return copy;
  }
}
