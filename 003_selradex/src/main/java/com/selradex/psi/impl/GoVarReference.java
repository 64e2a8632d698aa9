package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a variable's name where it is declared: in {@code a, err := g()} after {@code err := f()} in the
 * same block, err is not a new variable but the earlier one; anywhere else the definition stands for itself.
 */
public class GoVarReference extends PsiReferenceBase<GoVarDefinition> {
  public GoVarReference(@NotNull GoVarDefinition element) {
    super(element);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    if (!(myElement.getParent() instanceof GoShortVarDeclaration)) return myElement;
    GoBlock block = PsiTreeUtil.getParentOfType(myElement, GoBlock.class);
    for (GoVarDefinition definition : PsiTreeUtil.findChildrenOfType(block, GoVarDefinition.class)) {
      if (definition.getTextOffset() >= myElement.getTextOffset()) break;
      if (definition.getParent() instanceof GoShortVarDeclaration && PsiTreeUtil.getParentOfType(definition, GoBlock.class) == block &&
          definition.getName() != null && definition.getName().equals(myElement.getName())) {
        return definition;
      }
    }
    return myElement;
  }

  @Override
  public PsiElement handleElementRename(String newElementName) {
    return myElement.setName(newElementName);
  }
}
