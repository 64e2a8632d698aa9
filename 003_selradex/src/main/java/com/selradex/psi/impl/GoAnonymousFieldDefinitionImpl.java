package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnonymousFieldDefinitionImpl extends GoCompositeElementImpl implements GoAnonymousFieldDefinition {
  public GoAnonymousFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitAnonymousFieldDefinition(this);
  }

  @Nullable
  @Override
  public String getName() {
    // the outermost reference is the qualified one (pkg.Name); its last token is the name
    GoTypeReferenceExpression reference = PsiTreeUtil.findChildOfType(this, GoTypeReferenceExpression.class);
    PsiElement name = reference != null ? reference.getLastChild() : null;
    return name != null ? name.getText() : null;
  }
}
