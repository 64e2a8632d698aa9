// Stand-in for the IDE platform: the PSI of a token.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

/**
 * Wraps a separate node; in the platform LeafPsiElement itself extends LeafElement.
 */
public class LeafPsiElement extends PsiElementBase {
  private final LeafElement myNode;

  public LeafPsiElement(LeafElement node) {
    myNode = node;
  }

  public LeafPsiElement(IElementType type, CharSequence text) {
    myNode = new LeafElement(type, text, null);
    myNode.setPsi(this);
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  public IElementType getElementType() {
    return myNode.getElementType();
  }
}
