package com.selradex.psi.impl;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.GoVisitorBase;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.util.Value;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class GoStringLiteralImpl extends GoExpressionImpl implements GoStringLiteral {
  public GoStringLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public Value<String> getValue() {
    return Value.of(GoStringManipulator.unquote(getText()));
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitStringLiteral(this);
  }

  /** The path of an import refers to folders, segment by segment. */
  @Override
  public PsiReference[] getReferences() {
    return getParent() instanceof GoImportSpec ? new GoImportReferenceSet(this).getAllReferences() : PsiReference.EMPTY_ARRAY;
  }
}
