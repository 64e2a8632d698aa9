/*
 * Base PSI implementation for Go nodes: it routes the platform's accept to the Go visitor
 * overloads and deletes elements together with the layout around them. Subclasses override
 * accept(GoVisitorBase) to call their own visit method; this one falls back to
 * visitCompositeElement.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoVisitorBase;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;

public class GoCompositeElementImpl extends ASTWrapperPsiElement implements GoCompositeElement {
  public GoCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitCompositeElement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A Go visitor takes the Go overload, which subclasses override; any other visitor gets the
    // platform's generic handling.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  /**
   * Deleting the expression a statement is made of deletes the statement; deleting a statement, declaration or spec
   * deletes its line: the newline that ends it, and its indentation or, after a blank line, the whitespace that follows.
   */
  @Override
  public void delete() {
    PsiElement parent = getParent();
    // An expression that is the only child of a left-hand list which is the only child of a simple
    // statement makes up the whole statement, so the statement is deleted rather than left empty.
    if (this instanceof GoExpression && parent instanceof GoLeftHandExprList && parent.getChildren().length == 1 &&
        parent.getParent() instanceof GoSimpleStatement && parent.getParent().getChildren().length == 1) {
      parent.getParent().delete();
      return;
    }
    PsiElement end = getNextSibling();
    // Only an element followed directly by a synthetic semicolon, its implicit line end, gets the
    // surrounding whitespace removed along with that semicolon.
    if (end != null && end.getNode().getElementType() == GoTypes.SEMICOLON_SYNTHETIC) {
      PsiElement before = getPrevSibling();
      PsiElement after = end.getNextSibling();
      // Whitespace before the element with no newline lies on the same line, such as indentation,
      // and is removed; otherwise the whitespace after the line end is removed when the element's
      // own line starts after a line end or at the parent's start.
      if (before instanceof PsiWhiteSpace && !before.textContains('\n')) before.delete();
      else if (before instanceof PsiWhiteSpace && after instanceof PsiWhiteSpace && isLineEnd(before.getPrevSibling())) after.delete();
      end.delete();
    }
    super.delete();
  }

  private static boolean isLineEnd(PsiElement element) {
    // A missing sibling counts as a line end, which covers the first line of the parent.
    return element == null || element.getNode().getElementType() == GoTypes.SEMICOLON_SYNTHETIC;
  }
}
