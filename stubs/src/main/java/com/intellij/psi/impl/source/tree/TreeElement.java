// Stand-in for the IDE platform: a node of the syntax tree, with sibling links, lazily created PSI
// and edits that keep the text of the tree and of its file's document in step.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeElement implements ASTNode, LighterASTNode {
  private final IElementType myType;
  final ParserDefinition myDefinition;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;
  PsiElement myPsi;

  protected TreeElement(IElementType type, ParserDefinition definition) {
    myType = type;
    myDefinition = definition;
  }

  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Override
  public int getStartOffset() {
    // Each call adds up the lengths of all earlier siblings at every level up to the root, with no
    // cached offsets like the platform keeps. For example, a node after siblings of lengths 3 and
    // 4, under a parent that starts at 10, starts at 17.
    int offset = 0;
    for (TreeElement element = this; element.myParent != null; element = element.myParent) {
      for (TreeElement prev = element.myPrev; prev != null; prev = prev.myPrev) offset += prev.getTextLength();
    }
    return offset;
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getEndOffset() {
    return getStartOffset() + getTextLength();
  }

  @Override
  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  public TreeElement getTreeNext() {
    return myNext;
  }

  @Override
  public TreeElement getTreePrev() {
    return myPrev;
  }

  @Override
  public ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public ASTNode getLastChildNode() {
    return null;
  }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(new ASTNode[0]);
  }

  @Override
  public ASTNode findChildByType(IElementType type) {
    return findChildByType(TokenSet.create(type));
  }

  @Override
  public ASTNode findChildByType(TokenSet types) {
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (types.contains(child.getElementType())) return child;
    }
    return null;
  }

  @Override
  public PsiElement getPsi() {
    if (myPsi == null) myPsi = createPsi();
    return myPsi;
  }

  @Override
  public <T extends PsiElement> T getPsi(Class<T> clazz) {
    return clazz.cast(getPsi());
  }

  public void setPsi(PsiElement psi) {
    myPsi = psi;
  }

  protected abstract PsiElement createPsi();

  @Override
  public abstract TreeElement copyElement();

  public FileElement getFileElement() {
    TreeElement element = this;
    while (element.myParent != null) element = element.myParent;
    return element instanceof FileElement ? (FileElement)element : null;
  }

  @Override
  public void addChild(ASTNode child) {
    addChild(child, null);
  }

  @Override
  public void addChild(ASTNode child, ASTNode anchorBefore) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void removeChild(ASTNode child) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void removeRange(ASTNode first, ASTNode firstNotToRemove) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addChildren(ASTNode first, ASTNode firstNotToAdd, ASTNode anchorBefore) {
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
