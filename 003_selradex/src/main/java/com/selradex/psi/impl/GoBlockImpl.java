/*
 * PSI implementation of a brace-delimited block: optional brace tokens and a children array that
 * lists every child node.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class GoBlockImpl extends GoCompositeElementImpl implements GoBlock {
  public GoBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitBlock(this);
  }

  @Nullable
  @Override
  public PsiElement getLbrace() {
    // Null when the block has no such brace token.
    return findChildByType(GoTypes.LBRACE);
  }

  @Nullable
  @Override
  public PsiElement getRbrace() {
    return findChildByType(GoTypes.RBRACE);
  }

  /** Every child, the braces and the whitespace between statements included. */
  @NotNull
  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    // Collects by following sibling links from the first child, which keeps source order; a node
    // with no children yields an empty array.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) children.add(child);
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }
}
