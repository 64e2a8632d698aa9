/*
 * Element for a bracketed list of type arguments; getTypes gathers them in source order from two
 * kinds of children, so callers get a flat GoType list either way.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoTypeArgumentsImpl extends GoCompositeElementImpl implements GoTypeArguments {
  public GoTypeArgumentsImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeArguments(this);
  }

  @NotNull
  @Override
  public List<GoType> getTypes() {
    // a receiver's type arguments are the definitions of its type parameters
    List<GoType> types = new ArrayList<>();
    // Walks every direct child, tokens included, so brackets and commas drop out through the
    // instanceof tests; for [K, V] the result holds two types.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof GoType) types.add((GoType)child);
      // A definition contributes the GoTypeParameter it contains, which is itself a GoType.
      if (child instanceof GoTypeParamDefinition) types.add(((GoTypeParamDefinition)child).getTypeParameter());
    }
    return types;
  }
}
