// Stand-in for the IDE platform: an element of the program structure over a syntax tree node.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.IncorrectOperationException;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();

  Language getLanguage();

  PsiManager getManager();

  PsiElement[] getChildren();

  PsiElement getParent();

  default PsiElement getContext() {
    return getParent();
  }

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  PsiFile getContainingFile();

  TextRange getTextRange();

  int getTextLength();

  int getTextOffset();

  default TextRange getTextRangeInParent() {
    return getTextRange().shiftRight(-getParent().getTextRange().getStartOffset());
  }

  PsiElement findElementAt(int offset);

  String getText();

  boolean textMatches(CharSequence text);

  boolean textContains(char c);

  ASTNode getNode();

  void accept(PsiElementVisitor visitor);

  void acceptChildren(PsiElementVisitor visitor);

  PsiElement copy();

  PsiElement add(PsiElement element) throws IncorrectOperationException;

  PsiElement addBefore(PsiElement element, PsiElement anchor) throws IncorrectOperationException;

  default PsiElement addAfter(PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    return addBefore(element, anchor == null ? getFirstChild() : anchor.getNextSibling());
  }

  PsiElement addRangeBefore(PsiElement first, PsiElement last, PsiElement anchor) throws IncorrectOperationException;

  void delete() throws IncorrectOperationException;

  void deleteChildRange(PsiElement first, PsiElement last) throws IncorrectOperationException;

  PsiElement replace(PsiElement newElement) throws IncorrectOperationException;

  boolean isValid();

  default SearchScope getUseScope() {
    return GlobalSearchScope.projectScope(getProject());
  }

  boolean isWritable();

  PsiReference getReference();

  PsiReference[] getReferences();

  default PsiElement getNavigationElement() {
    return this;
  }

  default boolean isEquivalentTo(PsiElement another) {
    return this == another;
  }
}
