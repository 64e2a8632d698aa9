/*
 * A statement whose short variable declaration is its first direct child of that type, or null
 * when it has none.
 */
package com.selradex.psi;

import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public interface GoSimpleStatement extends GoStatement {
  @Nullable
  default GoShortVarDeclaration getShortVarDeclaration() {
    return PsiTreeUtil.getChildOfType(this, GoShortVarDeclaration.class);
  }
}
