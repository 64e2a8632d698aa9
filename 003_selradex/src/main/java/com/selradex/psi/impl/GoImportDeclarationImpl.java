/*
 * PSI node for an import declaration, which lists the import specs found among its direct
 * children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoImportSpec;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoImportDeclarationImpl extends GoCompositeElementImpl implements GoImportDeclaration {
  public GoImportDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitImportDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoImportSpec> getImportSpecList() {
    // Keeps source order; an empty list means no spec was parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoImportSpec.class);
  }
}
