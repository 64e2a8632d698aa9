package com.selradex.psi.impl;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.GoVisitorBase;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.util.Value;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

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

  /**
   * The path of an import refers to folders, segment by segment; other literals have the references the registered
   * contributors give them (URLs, header names, images).
   */
  @Override
  public PsiReference[] getReferences() {
    return getParent() instanceof GoImportSpec ? new GoImportReferenceSet(this).getAllReferences()
                                               : ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }
}
