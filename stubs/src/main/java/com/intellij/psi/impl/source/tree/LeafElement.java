// Stand-in for the IDE platform: a token of the syntax tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;

public class LeafElement extends TreeElement {
  private final CharSequence myText;

  public LeafElement(IElementType type, CharSequence text, ParserDefinition definition) {
    super(type, definition);
    myText = text;
  }

  @Override
  public String getText() {
    return myText.toString();
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  /**
   * Creates a separate PSI object for the leaf, whereas a platform leaf node is its own PSI.
   */
  @Override
  protected PsiElement createPsi() {
    IElementType type = getElementType();
    if (type == TokenType.WHITE_SPACE || myDefinition != null && myDefinition.getWhitespaceTokens().contains(type)) {
      return new PsiWhiteSpaceImpl(this);
    }
    if (myDefinition != null && myDefinition.getCommentTokens().contains(type)) return new PsiCommentImpl(this);
    return new LeafPsiElement(this);
  }

  @Override
  public LeafElement copyElement() {
    return new LeafElement(getElementType(), myText, myDefinition);
  }
}
