// Stand-in for the IDE platform: a node of the syntax tree; offsets are absolute in the file.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface ASTNode {
  IElementType getElementType();

  String getText();

  TextRange getTextRange();

  int getStartOffset();

  int getTextLength();

  ASTNode getTreeParent();

  ASTNode getFirstChildNode();

  ASTNode getLastChildNode();

  ASTNode getTreeNext();

  ASTNode getTreePrev();

  ASTNode[] getChildren(TokenSet filter);

  ASTNode findChildByType(IElementType type);

  ASTNode findChildByType(TokenSet types);

  PsiElement getPsi();

  <T extends PsiElement> T getPsi(Class<T> clazz);

  void addChild(ASTNode child, ASTNode anchorBefore);

  void addChild(ASTNode child);

  void removeChild(ASTNode child);

  void replaceChild(ASTNode oldChild, ASTNode newChild);

  /** Removes the children from first up to, but not including, firstNotToRemove (null: to the end). */
  void removeRange(ASTNode first, ASTNode firstNotToRemove);

  /** Moves children from first up to firstNotToAdd (null: to the end) of another parent before anchorBefore. */
  void addChildren(ASTNode first, ASTNode firstNotToAdd, ASTNode anchorBefore);

  ASTNode copyElement();
}
