/*
 * A var declaration, a top-level declaration built from var specs.
 */
package com.selradex.psi;

import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GoVarDeclaration extends GoVarOrConstDeclaration {
  @NotNull
  default List<GoVarSpec> getVarSpecList() {
    // Only direct var spec children, in source order; an empty list when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoVarSpec.class);
  }
}
