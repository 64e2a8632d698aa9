package com.selradex.psi;

import com.selradex.GoTypes;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface GoVarOrConstDeclaration extends GoTopLevelDeclaration {
  @NotNull
  List<? extends GoVarOrConstSpec<?>> getSpecList();

  /** The opening parenthesis of a group of specs; null for a single spec. */
  @Nullable
  default PsiElement getLparen() {
    ASTNode lparen = getNode().findChildByType(GoTypes.LPAREN);
    return lparen != null ? lparen.getPsi() : null;
  }
}
