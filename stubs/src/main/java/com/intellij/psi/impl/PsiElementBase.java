// Stand-in for the IDE platform: PSI over a tree node; navigation, text and edits go through the node.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;

import java.util.ArrayList;
import java.util.List;

public abstract class PsiElementBase extends UserDataHolderBase implements PsiElement {

  @Override
  public Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new IllegalStateException("element is not in a file: " + this);
    return file.getProject();
  }

  @Override
  public Language getLanguage() {
    Language language = getNode().getElementType().getLanguage();
    if (language != null) return language;
    PsiFile file = getContainingFile();
    return file == null ? null : file.getLanguage();
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof CompositeElement) result.add(child.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  private static PsiElement psi(ASTNode node) {
    return node == null ? null : node.getPsi();
  }

  @Override
  public PsiElement getFirstChild() {
    return psi(getNode().getFirstChildNode());
  }

  @Override
  public PsiElement getLastChild() {
    return psi(getNode().getLastChildNode());
  }

  @Override
  public PsiElement getNextSibling() {
    return psi(getNode().getTreeNext());
  }

  @Override
  public PsiElement getPrevSibling() {
    return psi(getNode().getTreePrev());
  }

  @Override
  public PsiFile getContainingFile() {
    // Gives null for a node outside a file; the platform's PsiElementBase throws
    // PsiInvalidElementAccessException when it finds no parent.
    FileElement file = ((TreeElement)getNode()).getFileElement();
    return file == null ? null : (PsiFile)file.getPsi();
  }

  @Override
  public TextRange getTextRange() {
    return getNode().getTextRange();
  }

  @Override
  public int getTextLength() {
    return getNode().getTextLength();
  }

  @Override
  public int getTextOffset() {
    return getNode().getStartOffset();
  }

  @Override
  public PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    if (offset < 0 || offset >= node.getTextLength()) return null;
    while (node.getFirstChildNode() != null) {
      ASTNode child = node.getFirstChildNode();
      while (offset >= child.getTextLength()) {
        offset -= child.getTextLength();
        child = child.getTreeNext();
      }
      node = child;
    }
    return node.getPsi();
  }

  @Override
  public String getText() {
    return getNode().getText();
  }

  @Override
  public boolean textMatches(CharSequence text) {
    return getText().contentEquals(text);
  }

  @Override
  public boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }

  @Override
  public PsiElement copy() {
    return getNode().copyElement().getPsi();
  }

  private static ASTNode insertable(PsiElement element) {
    ASTNode node = element.getNode();
    return node.getTreeParent() == null ? node : node.copyElement();
  }

  @Override
  public PsiElement add(PsiElement element) {
    return addBefore(element, null);
  }

  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    // Edits the node tree directly, needing no write action and doing no reformatting, unlike
    // platform PSI edits.
    ASTNode node = insertable(element);
    getNode().addChild(node, anchor == null ? null : anchor.getNode());
    return node.getPsi();
  }

  @Override
  public PsiElement addRangeBefore(PsiElement first, PsiElement last, PsiElement anchor) {
    PsiElement result = null;
    for (PsiElement element = first; element != null; element = element == last ? null : element.getNextSibling()) {
      PsiElement added = addBefore(element, anchor);
      if (result == null) result = added;
    }
    return result;
  }

  @Override
  public void delete() {
    getNode().getTreeParent().removeChild(getNode());
  }

  @Override
  public void deleteChildRange(PsiElement first, PsiElement last) {
    for (PsiElement element = first, next; element != null; element = element == last ? null : next) {
      next = element.getNextSibling();
      getNode().removeChild(element.getNode());
    }
  }

  @Override
  public PsiElement replace(PsiElement newElement) {
    ASTNode node = insertable(newElement);
    getNode().getTreeParent().replaceChild(getNode(), node);
    return node.getPsi();
  }

  @Override
  public boolean isValid() {
    return ((TreeElement)getNode()).getFileElement() != null;
  }

  @Override
  public boolean isWritable() {
    // Always true here, whatever the file; in the platform writability follows the containing
    // file.
    return true;
  }

  @Override
  public PsiReference getReference() {
    return null;
  }

  @Override
  public PsiReference[] getReferences() {
    PsiReference reference = getReference();
    return reference == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{reference};
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getNode().getElementType() + ")";
  }
}
