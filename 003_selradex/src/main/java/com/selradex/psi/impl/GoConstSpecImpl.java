/*
 * PSI node for one constant spec. It exposes the optional type, the definitions, the right-hand
 * expressions and the = token, each found among its direct children.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConstSpecImpl extends GoCompositeElementImpl implements GoConstSpec {
  public GoConstSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstSpec(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    // Returns the first direct GoType child, or null when the spec declares no explicit type.
    return findChildByClass(GoType.class);
  }

  @NotNull
  @Override
  public List<GoExpression> getRightExpressionsList() {
    // Collects only direct children, in source order, and returns an empty list when no expression
    // is parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @NotNull
  @Override
  public List<GoConstDefinition> getDefinitionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstDefinition.class);
  }

  @Nullable
  @Override
  public PsiElement getAssign() {
    // Null for a spec written without =.
    return findChildByType(GoTypes.ASSIGN);
  }
}
