/*
 * A spec of constant definitions with an assign token that may be null; getExpressionList returns
 * the inherited right-hand expression list under another name.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface GoConstSpec extends GoVarOrConstSpec<GoConstDefinition> {
  @Nullable
  PsiElement getAssign();

  @NotNull
  default List<GoExpression> getExpressionList() {
    return getRightExpressionsList();
  }
}
