package com.selradex.inspections.tag;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * One key:"value" entry of a struct tag; the value token keeps its quotes.
 */
public class GoTagEntry extends ASTWrapperPsiElement {
  public GoTagEntry(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public PsiElement getKey() {
    return findNotNullChildByType(GoTagParserDefinition.KEY);
  }

  @NotNull
  public PsiElement getValue() {
    return findNotNullChildByType(GoTagParserDefinition.VALUE);
  }
}
