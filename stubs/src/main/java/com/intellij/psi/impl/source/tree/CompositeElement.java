// Stand-in for the IDE platform: an inner node of the syntax tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;

public class CompositeElement extends TreeElement {
  private TreeElement myFirstChild;
  private TreeElement myLastChild;
  int myCachedLength = -1;
  private String myErrorDescription;

  public CompositeElement(IElementType type, ParserDefinition definition) {
    super(type, definition);
  }

  public String getErrorDescription() {
    return myErrorDescription;
  }

  public void setErrorDescription(String description) {
    myErrorDescription = description;
  }

  @Override
  public TreeElement getFirstChildNode() {
    return myFirstChild;
  }

  @Override
  public TreeElement getLastChildNode() {
    return myLastChild;
  }

  @Override
  public String getText() {
    StringBuilder builder = new StringBuilder();
    appendText(builder);
    return builder.toString();
  }

  private void appendText(StringBuilder builder) {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      if (child instanceof CompositeElement) ((CompositeElement)child).appendText(builder);
      else builder.append(((LeafElement)child).getText());
    }
  }

  @Override
  public int getTextLength() {
    if (myCachedLength < 0) {
      int length = 0;
      for (TreeElement child = myFirstChild; child != null; child = child.myNext) length += child.getTextLength();
      myCachedLength = length;
    }
    return myCachedLength;
  }

  @Override
  protected PsiElement createPsi() {
    if (getElementType() == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(this);
    return myDefinition.createElement(this);
  }

  /** Appends a child at the end, as the tree builder does; no change is reported. */
  public void rawAddChildren(TreeElement child) {
    link(child, null);
  }

  private void link(TreeElement child, TreeElement anchorBefore) {
    child.myParent = this;
    child.myNext = anchorBefore;
    child.myPrev = anchorBefore == null ? myLastChild : anchorBefore.myPrev;
    if (child.myPrev == null) myFirstChild = child;
    else child.myPrev.myNext = child;
    if (anchorBefore == null) myLastChild = child;
    else anchorBefore.myPrev = child;
    myCachedLength = -1;
  }

  private void unlink(TreeElement child) {
    if (child.myPrev == null) myFirstChild = child.myNext;
    else child.myPrev.myNext = child.myNext;
    if (child.myNext == null) myLastChild = child.myPrev;
    else child.myNext.myPrev = child.myPrev;
    child.myParent = null;
    child.myNext = null;
    child.myPrev = null;
    myCachedLength = -1;
  }

  @Override
  public void addChild(ASTNode child, ASTNode anchorBefore) {
    TreeElement element = (TreeElement)child;
    if (element.myParent != null) element.myParent.unlink(element);
    link(element, (TreeElement)anchorBefore);
    changedSelf();
  }

  @Override
  public void removeChild(ASTNode child) {
    unlink((TreeElement)child);
    changedSelf();
  }

  private void changedSelf() {
    for (CompositeElement parent = this; parent != null; parent = parent.myParent) parent.myCachedLength = -1;
    FileElement file = getFileElement();
    // Edits are reported only through this one callback on the root's listener, whereas the
    // platform fires PSI tree change events, which this stub never sends.
    if (file != null) file.treeChanged();
  }

  @Override
  public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    TreeElement anchor = ((TreeElement)oldChild).myNext;
    unlink((TreeElement)oldChild);
    addChild(newChild, anchor);
  }

  @Override
  public void removeRange(ASTNode first, ASTNode firstNotToRemove) {
    TreeElement element = (TreeElement)first;
    while (element != null && element != firstNotToRemove) {
      TreeElement next = element.myNext;
      unlink(element);
      element = next;
    }
    changedSelf();
  }

  @Override
  public void addChildren(ASTNode first, ASTNode firstNotToAdd, ASTNode anchorBefore) {
    TreeElement element = (TreeElement)first;
    while (element != null && element != firstNotToAdd) {
      TreeElement next = element.myNext;
      if (element.myParent != null) element.myParent.unlink(element);
      link(element, (TreeElement)anchorBefore);
      element = next;
    }
    changedSelf();
  }

  @Override
  public CompositeElement copyElement() {
    CompositeElement copy = new CompositeElement(getElementType(), myDefinition);
    copyChildrenTo(copy);
    return copy;
  }

  protected void copyChildrenTo(CompositeElement copy) {
    copy.myErrorDescription = myErrorDescription;
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) copy.link(child.copyElement(), null);
  }
}
