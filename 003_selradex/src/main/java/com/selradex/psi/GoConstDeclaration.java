/*
 * Its constant specs are gathered from the direct children of type GoConstSpec, in tree order, so
 * specs nested deeper are not included.
 */
package com.selradex.psi;

import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GoConstDeclaration extends GoVarOrConstDeclaration {
  @NotNull
  default List<GoConstSpec> getConstSpecList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstSpec.class);
  }
}
